/*
 * Builds the login screen from LoginPresenter, LoginAndroidView and LoginInteractor, with no
 * arguments, no action bar and portrait forced.
 */
package com.elberex.authorization.screens.login

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class LoginScreen @Inject constructor(
    presenter: LoginPresenter,
    view: LoginAndroidView,
    interactor: LoginInteractor
) : Screen<AuthRouter, LoginPresenter, LoginAndroidView, LoginInteractor, ScreenArguments>(presenter, view, interactor)
