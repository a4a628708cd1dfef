/*
 * Screen for the profile rewards view, built by dependency injection from a rewards presenter, an
 * Android view and the profile main interactor, all passed to the base screen.
 */
package com.elberex.profile.screens.rewards_screen;

import com.elberex.myteam.screens.reward_screen.ProfileRewardsPresenter;
import com.elberex.profile.screens.profile.ProfileMainInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class ProfileRewardsScreen extends Screen {

    @Inject
    public ProfileRewardsScreen(ProfileRewardsPresenter presenter,
                                ProfileRewardsAndroidView view,
                                ProfileMainInteractor interactor) {
        super(presenter, view, interactor);
    }
}
