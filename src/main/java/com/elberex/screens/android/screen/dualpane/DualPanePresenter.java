package com.elberex.screens.android.screen.dualpane;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Presenter of a DualPaneScreen.
 */
public abstract class DualPanePresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {
}
