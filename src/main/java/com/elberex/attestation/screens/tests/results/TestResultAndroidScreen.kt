/*
 * Assembles the result screen from its presenter, view and interactor, opened with arguments that
 * hold the test id and the time-over flag.
 */
package com.elberex.attestation.screens.tests.results

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class TestResultAndroidScreen @Inject constructor(
    presenter: TestResultPresenter,
    view: TestResultAndroidView,
    interactor: TestResultInteractor
) : Screen<AttestationAndroidRouter, TestResultPresenter, TestResultAndroidView, TestResultInteractor, TestResultArguments>(presenter, view, interactor)
