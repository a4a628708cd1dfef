package com.elberex.core.screens.support_chooser

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Lets the user reach support by e-mail, by phone or in the messages module, as configured.
 */
class SupportChooserAndroidScreen @Inject constructor(presenter: SupportChooserPresenter, view: SupportChooserAndroidView, interactor: Interactor)
    : Screen<BaseRouter, SupportChooserPresenter, SupportChooserAndroidView, Interactor, ScreenArguments>(presenter, view, interactor)
