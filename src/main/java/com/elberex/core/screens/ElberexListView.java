package com.elberex.core.screens;

import android.support.v7.widget.RecyclerView;

import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListPresenter;

/**
 * Base of the app's list screens: the framework's list view, shared by the modules through core.
 */
public abstract class ElberexListView<PRESENTER extends ListPresenter, ADAPTER extends RecyclerView.Adapter>
        extends AndroidListView<PRESENTER, ADAPTER> {

    /**
     * Turns the list's nested scrolling on or off, e.g. off while a search field is open above it.
     */
    public void setScrolableEnable(boolean enable) {
        getRecyclerView().setNestedScrollingEnabled(enable);
    }
}
