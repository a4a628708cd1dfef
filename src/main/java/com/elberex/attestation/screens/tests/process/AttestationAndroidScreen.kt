/*
 * Screen for taking an attestation test, with its presenter, view and interactor injected and
 * opened with TestArguments.
 */
package com.elberex.attestation.screens.tests.process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.finaltest.screens.common_test.TestArguments
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Taking a test. Back asks whether to leave the attempt.
 */
class AttestationAndroidScreen @Inject constructor(
    presenter: AttestationProcessPresenter,
    view: AttestationProcessView,
    interactor: AttestationProcessInteractor
) : Screen<AttestationAndroidRouter, AttestationProcessPresenter, AttestationProcessView, AttestationProcessInteractor, TestArguments>(presenter, view, interactor) {

    /**
     * Returning false after calling onBackClick leaves what follows to the presenter.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackClick()
        return false
    }
}
