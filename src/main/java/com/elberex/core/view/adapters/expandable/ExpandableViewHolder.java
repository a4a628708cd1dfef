package com.elberex.core.view.adapters.expandable;

import android.view.View;

import com.elberex.screens.android.screen.list.ScreenViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Holder of an ExpandableListAdapter row. The adapter sets the expanded flag of a group header
 * before binding it.
 */
public abstract class ExpandableViewHolder<PRESENTER extends Presenter> extends ScreenViewHolder<Object, PRESENTER> {

    private boolean expanded;

    public ExpandableViewHolder(View itemView, PRESENTER presenter) {
        super(itemView, presenter);
    }

    /**
     * Headers that show an expand control override this to show or hide it.
     */
    public void canExpand(boolean canExpand) {
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
