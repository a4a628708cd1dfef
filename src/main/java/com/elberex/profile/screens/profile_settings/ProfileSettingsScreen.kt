/*
 * Assembles the profile settings presenter, view and interactor into one screen. It also forwards
 * activity results to the view, which turns the captured or picked image into a path for the
 * presenter.
 */
package com.elberex.profile.screens.profile_settings

import android.content.Intent

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.OnActivityResultListener

import javax.inject.Inject

class ProfileSettingsScreen @Inject constructor(
    presenter: ProfileSettingsPresenter,
    view: ProfileSettingsView,
    interactor: ProfileSettingsInteractor
) : Screen<ProfileAndroidRouter, ProfileSettingsPresenter, ProfileSettingsView, ProfileSettingsInteractor, ScreenArguments>(
    presenter, view,
    interactor
), OnActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every request code is passed on unfiltered. The view's image helper produces the result
        // that goes to the presenter.
        view.onActivityResult(requestCode, resultCode, data)
    }
}
