/*
 * Assembles the profile dashboard by handing the injected presenter, view and interactor to the
 * generic Screen, typed for the profile router and its arguments.
 */
package com.elberex.profile.screens.profile

import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen

import javax.inject.Inject

class ProfileMainScreen @Inject constructor(
        presenter: ProfileMainPresenter,
        view: UserProfileMainView,
        interactor: ProfileMainInteractor
) : Screen<ProfileAndroidRouter, ProfileMainPresenter, UserProfileMainView, ProfileMainInteractor, ProfileMainArguments>(
        presenter,
        view,
        interactor
)
