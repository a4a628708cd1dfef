package com.elberex.info.screens.tablet.main;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Dual-pane presenter of the tablet info home; the panes do the work.
 */
public class MainTabletPresenter extends DualPanePresenter<InfoRouter, MainTabletView, Interactor, ScreenArguments> {
}
