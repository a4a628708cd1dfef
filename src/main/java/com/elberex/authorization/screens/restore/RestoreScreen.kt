/*
 * Wires RestorePresenter, RestoreAndroidView and RestoreInteractor, all injected, into one Screen
 * under AuthRouter with plain ScreenArguments.
 */
package com.elberex.authorization.screens.restore

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

/**
 * The screen shows no action bar and is locked to portrait.
 */
@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class RestoreScreen @Inject constructor(
    presenter: RestorePresenter,
    view: RestoreAndroidView,
    interactor: RestoreInteractor
) : Screen<AuthRouter, RestorePresenter, RestoreAndroidView, RestoreInteractor, ScreenArguments>(presenter, view, interactor)
