/*
 * Joins UpdatePresenter and UpdateAndroidView under AuthRouter; the interactor is the bare base
 * Interactor, and the screen is typed to UpdateArguments.
 */
package com.elberex.authorization.screens.update

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * No action bar, and portrait is forced.
 */
@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class UpdateScreen @Inject constructor(
    presenter: UpdatePresenter,
    view: UpdateAndroidView,
    interactor: Interactor
) : Screen<AuthRouter, UpdatePresenter, UpdateAndroidView, Interactor, UpdateArguments>(presenter, view, interactor)
