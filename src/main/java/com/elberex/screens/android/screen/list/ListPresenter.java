package com.elberex.screens.android.screen.list;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Presenter of a list screen; AndroidListView calls onRefresh on a swipe.
 */
public abstract class ListPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {

    public void onRefresh() {
    }
}
