/*
 * Assembles the strict-mode alert from its presenter, its view and a plain Interactor, opened with
 * TestProcessAlertArguments that carry the test id.
 */
package com.elberex.attestation.screens.tests.process_alert

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class TestProcessAlertAndroidScreen @Inject constructor(
    presenter: TestProcessAlertPresenter,
    view: TestProcessAlertAndroidView,
    interactor: Interactor
) : Screen<AttestationAndroidRouter, TestProcessAlertPresenter, TestProcessAlertAndroidView, Interactor, TestProcessAlertArguments>(presenter, view, interactor)
