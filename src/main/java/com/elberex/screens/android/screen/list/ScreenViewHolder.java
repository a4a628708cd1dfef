/*
 * Base for RecyclerView holders that draw one item through refreshState and keep the screen's
 * presenter for later calls.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * List item holder bound to the screen's presenter. setData keeps the item and redraws it.
 */
public abstract class ScreenViewHolder<DATA, PRESENTER extends Presenter> extends RecyclerView.ViewHolder {

    private final PRESENTER presenter;
    private DATA actualData;

    public ScreenViewHolder(View itemView, PRESENTER presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public void setData(DATA data) {
        // The item is stored before refreshState, so getActualData already returns the new item
        // during the redraw.
        actualData = data;
        refreshState(data);
    }

    public abstract void refreshState(DATA data);

    public DATA getActualData() {
        return actualData;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }
}
