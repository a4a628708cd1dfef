/*
 * Fills the grid with one Result per question status, shows the retry button only while turns
 * remain, and routes taps to the answers screen or to a new attempt.
 */
package com.elberex.attestation.screens.tests.final_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.certification.data.answers.Result
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * The grid of a test attempt's questions by status; a tap opens that question's answers.
 */
class TestFinalDetailsPresenter @Inject constructor(
    timeController: TimeController,
    strictModeHandler: StrictModeHandler,
    configurationManager: ConfigurationManager
) : CertificationPresenter<AttestationAndroidRouter, TestFinalDetailsView, TestFinalDetailsInteractor, TestFinalDetailsArguments>(
    timeController, strictModeHandler, configurationManager) {

    override fun viewCreated() {
        super.viewCreated()
        // Uses the same getQuestions call as TestAnswersPresenter, so a grid position matches a
        // page there while the data is unchanged.
        view.setListData(interactor.getQuestions(arguments.id, arguments.isBest).map { Result(it.status) })
        if (interactor.hasAttempts(arguments.id)) view.showAgain() else view.hideAgain()
    }

    override fun isStrictMode(): Boolean = false

    fun onQuestionClick(position: Int) {
        // Passes the best flag on, so the answers screen reads the same attempt.
        router.startTestFinalDetailsAnswer(arguments.id, arguments.isBest, position)
    }

    fun onAgainClick() {
        router.startTestProcessScreen(arguments.id)
    }
}
