/*
 * Loads the attempt's questions through the final details interactor, keeps their statuses by
 * position, and turns each status into a progress mark and a status line as pages change.
 * Answering is switched off through setAnswersEnabled(false), and no save is called.
 */
package com.elberex.attestation.screens.tests.answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsInteractor
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Result
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * A test attempt's answers, one question a page, read only, opened at the tapped question.
 */
class TestAnswersPresenter @Inject constructor(
    timeController: TimeController,
    strictModeHandler: StrictModeHandler,
    configurationManager: ConfigurationManager
) : CertificationPresenter<AttestationAndroidRouter, TestAnswersView, TestFinalDetailsInteractor, TestAnswersArguments>(
    timeController, strictModeHandler, configurationManager) {

    /**
     * Empty until viewCreated; getOrNull below turns any position outside it into no status.
     */
    private var statuses: List<Result.Status> = emptyList()

    override fun viewCreated() {
        super.viewCreated()
        view.setAnswersEnabled(false)
        val questions = interactor.getQuestions(arguments.id, arguments.isShowBest)
        statuses = questions.map { it.status }
        view.setData(questions)
        // Correct options are marked only when the merged test settings allow it.
        view.showAnswers(interactor.isShowCorrect(arguments.id))
        view.showQuestion(arguments.position)
    }

    override fun isStrictMode(): Boolean = false

    /**
     * For statuses [CORRECT, WRONG, NOT_ANSWERED], positions 0, 1 and 2 give -1, -2 and 0, and
     * position 7 gives 0.
     */
    override fun getStatusForItemOnPosition(position: Int): Int = when (statuses.getOrNull(position)) {
        Result.Status.CORRECT -> -1
        Result.Status.WRONG -> -2
        Result.Status.ANSWERED -> -4
        else -> 0
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        // The status line is set before the base page change runs.
        when (statuses.getOrNull(position)) {
            Result.Status.CORRECT -> view.showAnsweredStatus(true)
            Result.Status.WRONG -> view.showAnsweredStatus(false)
            Result.Status.ANSWERED -> view.showAnswered()
            else -> view.showNoAnswer()
        }
        super.onPageChanged(question, position)
    }
}
