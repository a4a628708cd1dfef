/*
 * Builds the new-password screen from its presenter and view and reuses RestoreInteractor, which
 * the restore screen also uses. It takes the EditPasswordArguments that RestorePresenter builds.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.screens.restore.RestoreInteractor
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
class EditPasswordScreen @Inject constructor(
    presenter: EditPasswordPresenter,
    view: EditPasswordAndroidView,
    interactor: RestoreInteractor
) : Screen<AuthRouter, EditPasswordPresenter, EditPasswordAndroidView, RestoreInteractor, EditPasswordArguments>(presenter, view, interactor)
