/*
 * Screen for taking an interview with injected parts; a back press is passed to the presenter,
 * which may show the exit dialog.
 */
package com.elberex.attestation.screens.interviews.process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.finaltest.screens.common_test.TestArguments
import com.elberex.screens.Screen
import javax.inject.Inject

class InterviewProcessScreen @Inject constructor(
    presenter: InterviewProcessPresenter,
    view: InterviewProcessView,
    interactor: InterviewProcessInteractor
) : Screen<AttestationAndroidRouter, InterviewProcessPresenter, InterviewProcessView, InterviewProcessInteractor, TestArguments>(presenter, view, interactor) {

    /**
     * Returns false after handing the press on, so leaving depends on the presenter.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackClick()
        return false
    }
}
