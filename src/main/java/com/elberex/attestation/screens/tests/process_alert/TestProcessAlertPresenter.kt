package com.elberex.attestation.screens.tests.process_alert

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The strict-mode warning: start opens the test in its place, a tap outside closes it.
 */
class TestProcessAlertPresenter : Presenter<AttestationAndroidRouter, TestProcessAlertAndroidView, Interactor, TestProcessAlertArguments>() {

    fun onRootClick() {
        router.back()
    }

    fun onStartClick() {
        router.back()
        router.startTestProcessScreen(arguments.id)
    }
}
