/*
 * Assembles the same presenter, view and interactor as ProfileEditPhoneScreen into a screen used
 * for tablets.
 */
package com.elberex.profile.screens.edit

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

import javax.inject.Inject

/**
 * Sets the lockNavigationDrawer screen option to ENABLED, the only difference from the phone
 * screen.
 */
@ScreenOptions(
        lockNavigationDrawer = OptionValue.ENABLED
)
class ProfileEditTabletScreen
@Inject constructor(
    presenter: EditPasswordPresenter,
    view: EditPasswordAndroidView,
    interactor: EditPasswordInteractor
) :
        Screen<ProfileAndroidRouter, EditPasswordPresenter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>(presenter, view, interactor) {
}
