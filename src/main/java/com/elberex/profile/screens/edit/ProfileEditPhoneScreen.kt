/*
 * Assembles the password-change presenter, view and interactor into a screen without a
 * ScreenOptions annotation, the phone counterpart of ProfileEditTabletScreen.
 */
package com.elberex.profile.screens.edit

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class ProfileEditPhoneScreen
@Inject constructor(
    presenter: EditPasswordPresenter,
    view: EditPasswordAndroidView,
    interactor: EditPasswordInteractor
) :
        Screen<ProfileAndroidRouter, EditPasswordPresenter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>(presenter, view, interactor)
