package com.elberex.rating.screens.rewards;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The badges grid of the current user (user id -1) or of another user in a rating.
 */
public class RewardsAndroidScreen extends Screen<RatingAndroidRouter, RewardsPresenter, RewardsAndroidView, RewardsInteractor, RewardsArgument> {

    @Inject
    public RewardsAndroidScreen(RewardsPresenter presenter, RewardsAndroidView view, RewardsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
