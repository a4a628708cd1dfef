package com.elberex.core.screens;

import android.support.v7.widget.RecyclerView;

import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListPresenter;

/**
 * Base of the app's list screens: the framework's list view, shared by the modules through core.
 */
public abstract class ElberexListView<PRESENTER extends ListPresenter, ADAPTER extends RecyclerView.Adapter>
        extends AndroidListView<PRESENTER, ADAPTER> {
}
