/*
 * Injected Screen that ties LearnPresenter, LearnAndroidView and LearnInteractor together under
 * LearnAndroidRouter, taking plain ScreenArguments and adding no behavior of its own.
 */
package com.elberex.learn.screens.mainscreen

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class LearnAndroidScreen @Inject constructor(
        presenter: LearnPresenter,
        view: LearnAndroidView,
        interactor: LearnInteractor
) : Screen<LearnAndroidRouter, LearnPresenter, LearnAndroidView, LearnInteractor, ScreenArguments>(presenter, view, interactor)
