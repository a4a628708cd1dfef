/*
 * Screen listing a test attempt's answers; it reuses the final details interactor, so both screens
 * read the same question list.
 */
package com.elberex.attestation.screens.tests.answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsInteractor
import com.elberex.screens.Screen
import javax.inject.Inject

class TestAnswersAndroidScreen @Inject constructor(
    presenter: TestAnswersPresenter,
    view: TestAnswersView,
    interactor: TestFinalDetailsInteractor
) : Screen<AttestationAndroidRouter, TestAnswersPresenter, TestAnswersView, TestFinalDetailsInteractor, TestAnswersArguments>(presenter, view, interactor)
