/*
 * Assembles the thanks screen from the injected result presenter and result view, with a plain
 * Interactor, and the class adds no behavior beyond that wiring.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class PersonalDataThanksScreen @Inject constructor(presenter: PersonalDataResultPresenter, view: PersonalDataResultView, interactor: Interactor)
    : Screen<BaseRouter, PersonalDataResultPresenter, PersonalDataResultView, Interactor, ScreenArguments>(presenter, view, interactor)
