/*
 * Lets the left pane's empty state drive the right pane: onStateChanged shows or hides the empty
 * view of its RatingMainTabletScreen.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Shows the right pane's empty view while the rating on the left is empty.
 */
public class RatingMainTabletPresenter extends DualPanePresenter<RatingAndroidRouter, RatingMainTabletView, Interactor, ScreenArguments> {

    @Inject
    public RatingMainTabletPresenter() {
    }

    public void onStateChanged(boolean isEmpty) {
        // The cast holds only while this presenter runs inside a RatingMainTabletScreen; any other
        // screen throws ClassCastException.
        final RatingMainTabletScreen screen = (RatingMainTabletScreen) getScreen();
        if (isEmpty) {
            screen.showEmptyView();
        } else {
            screen.hideEmptyView();
        }
    }
}
