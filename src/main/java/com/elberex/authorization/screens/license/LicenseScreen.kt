/*
 * Builds the license screen from its presenter, view and interactor, with no arguments, no action
 * bar and portrait forced.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class LicenseScreen @Inject constructor(
    presenter: LicensePresenter,
    view: LicenseAndroidView,
    interactor: LicenseInteractor
) : Screen<AuthRouter, LicensePresenter, LicenseAndroidView, LicenseInteractor, ScreenArguments>(presenter, view, interactor) {

    /**
     * Leaving without accepting goes back to the login form.
     */
    override fun canGoBack(): Boolean {
        // The presenter moves to the login form; returning false keeps the screen from also going
        // back on its own.
        presenter.onBackPressed()
        return false
    }
}
