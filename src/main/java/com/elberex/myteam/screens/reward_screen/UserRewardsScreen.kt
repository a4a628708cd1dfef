/*
 * Bundles the injected rewards presenter, Android view and interactor into one Screen routed by
 * MyTeamAndroidRouter and configured with UserRewardsArg.
 */
package com.elberex.myteam.screens.reward_screen

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class UserRewardsScreen @Inject constructor(
        presenter: UserRewardsPresenter,
        view: UserRewardsAndroidView,
        interactor: UserRewardsInteractor
) : Screen<MyTeamAndroidRouter, UserRewardsPresenter, UserRewardsAndroidView, UserRewardsInteractor, UserRewardsArg>(
        presenter, view, interactor
)
