/*
 * Joins the leaderboard's presenter, view and interactor into a Screen under RatingAndroidRouter,
 * with plain ScreenArguments. setEmptyStateListener passes the listener straight to
 * RatingMainAndroidView.
 */
package com.elberex.rating.screens.main;

import com.elberex.core.OnEmptyStateListener;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

/**
 * The rating leaderboard; on tablets the left pane of RatingMainTabletScreen.
 */
public class RatingAndroidScreen extends Screen<RatingAndroidRouter, RatingMainPresenter, RatingMainAndroidView, RatingMainInteractor, ScreenArguments> {

    @Inject
    public RatingAndroidScreen(RatingMainPresenter presenter, RatingMainAndroidView view, RatingMainInteractor interactor) {
        super(presenter, view, interactor);
    }

    public void setEmptyStateListener(OnEmptyStateListener listener) {
        getView().setEmptyStateListener(listener);
    }
}
