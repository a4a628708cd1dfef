/*
 * Serves as the base RecyclerView adapter that gives one shared presenter to every view holder it
 * creates. When a row is bound, getItem supplies the data for its position and setData puts that
 * data into the holder. Subclasses supply the item lookup and the presenter-aware holder factory.
 */
package com.elberex.screens.android.screen.list;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Базовый адаптер
 */
public abstract class ListAdapter<PRESENTER extends Presenter, DATA, VIEWHOLDER extends ScreenViewHolder<DATA, PRESENTER>> extends RecyclerView.Adapter<VIEWHOLDER> {

    private final PRESENTER presenter;

    public ListAdapter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    @Override
    public final VIEWHOLDER onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The framework overload is final, so every holder is created through the overload that
        // receives the presenter; i is the view type.
        return onCreateViewHolder(viewGroup, i, presenter);
    }

    protected abstract VIEWHOLDER onCreateViewHolder(ViewGroup viewGroup, int i, PRESENTER presenter);

    @Override
    public void onBindViewHolder(VIEWHOLDER viewHolder, int position) {
        final DATA data = getItem(position);

        viewHolder.setData(data);
    }

    protected abstract DATA getItem(int position);

    protected PRESENTER getPresenter() {
        return presenter;
    }

    protected View inflateView(ViewGroup parent, @LayoutRes int layout) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still provides the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
