/*
 * Form screen without an action bar, forced to portrait, tying FormPresenter, FormAndroidView and
 * FormInteractor under AuthRouter.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class FormAndroidScreen @Inject constructor(
    presenter: FormPresenter,
    view: FormAndroidView,
    interactor: FormInteractor
) : Screen<AuthRouter, FormPresenter, FormAndroidView, FormInteractor, FormsArguments>(presenter, view, interactor) {

    /**
     * Back is routed to presenter.onBackPressed, the same call the close button makes, and false
     * is returned.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return false
    }

}
