/*
 * Puts the access code presenter, view and interactor together into one screen, which
 * ScreenOptions forces to portrait with no action bar. A back request first tells the presenter
 * about an exit and then leaves the answer to the base screen.
 */
package com.elberex.common.modules.screens

import com.elberex.core.module.accesscode.modules.AccessCodeRouter
import com.elberex.core.module.accesscode.modules.screens.AccessCodeInteractor
import com.elberex.core.module.accesscode.modules.screens.AccessCodePresenter
import com.elberex.core.module.accesscode.modules.screens.AccessCodeView
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

@ScreenOptions(forcePortrait = OptionValue.ENABLED, hasActionBar = OptionValue.DISABLED)
class AccessCodeScreen @Inject constructor(presenter: AccessCodePresenter,
                                           view: AccessCodeView , interactor: AccessCodeInteractor
) : Screen<AccessCodeRouter, AccessCodePresenter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>(
        presenter, view, interactor) {
    /**
     * onExitClick fires on every back check, even when the base class then returns false, so the
     * presenter reacts before the outcome is known.
     */
    override fun canGoBack(): Boolean {
        presenter.onExitClick()
        return super.canGoBack()
    }
}
