package com.elberex.attestation.screens.competencies.process_alert

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The strict-mode warning before a competency test: start opens the test, a tap outside closes it.
 */
class CompetencyProcessAlertPresenter : Presenter<AttestationAndroidRouter, CompetencyProcessAlertAndroidView, Interactor, CompetenciesArguments>() {

    fun onRootClick() {
        router.back()
    }

    fun onStartClick() {
        router.startCompetencyProcessScreen(arguments.id)
    }
}
