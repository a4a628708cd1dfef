/*
 * Screen showing a test attempt's question grid, its parts injected and opened with the test id
 * and best flag.
 */
package com.elberex.attestation.screens.tests.final_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class TestFinalDetailsAndroidScreen @Inject constructor(
    presenter: TestFinalDetailsPresenter,
    view: TestFinalDetailsView,
    interactor: TestFinalDetailsInteractor
) : Screen<AttestationAndroidRouter, TestFinalDetailsPresenter, TestFinalDetailsView, TestFinalDetailsInteractor, TestFinalDetailsArguments>(presenter, view, interactor)
