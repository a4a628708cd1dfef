/*
 * Joins the verification presenter, view and interactor under AuthRouter with
 * VerificationArguments, and hands every back press to the presenter.
 */
package com.elberex.authorization.screens.verification

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class VerificationScreen @Inject constructor(
    presenter: VerificationPresenter,
    view: VerificationAndroidView,
    interactor: VerificationInteractor
) : Screen<AuthRouter, VerificationPresenter, VerificationAndroidView, VerificationInteractor, VerificationArguments>(presenter, view, interactor) {

    /**
     * Returns false after the presenter has routed, so Screen does not go back by itself.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return false
    }
}
