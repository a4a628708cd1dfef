/*
 * Injected screen joining SectionPresenter, SectionAndroidView and SectionInteractor with
 * LearnScreenArguments; its internal constructor keeps direct construction inside the module.
 */
package com.elberex.learn.screens.sections

import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.LearnScreenArguments
import com.elberex.screens.Screen
import javax.inject.Inject

class SectionAndroidScreen @Inject internal constructor(
        presenter: SectionPresenter,
        view: SectionAndroidView,
        interactor: SectionInteractor
) : Screen<LearnAndroidRouter, SectionPresenter, SectionAndroidView, SectionInteractor, LearnScreenArguments>(presenter, view, interactor)
