/*
 * Drives taking an interview on the shared certification presenter. viewCreated loads the
 * interview, records the start time and turns each question into an McqQuestion; choices live in
 * the view's adapter items and comments in a map here. Each answer, comment or page change
 * recomputes whether all questions are answered, which swaps continue for finish. Finishing saves
 * through the interactor and opens the result screen; interrupting routes back to the test details
 * without calling saveAnswers.
 */
package com.elberex.attestation.screens.interviews.process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.beans.FullInterview
import com.elberex.certification.data.McqQuestion
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.finaltest.screens.common_test.TestArguments
import javax.inject.Inject

/**
 * Taking an interview: choices and, where the question allows, a comment; no right or wrong.
 */
class InterviewProcessPresenter @Inject constructor(
    timeController: TimeController,
    strictModeHandler: StrictModeHandler,
    configurationManager: ConfigurationManager
) : CertificationPresenter<AttestationAndroidRouter, InterviewProcessView, InterviewProcessInteractor, TestArguments>(
    timeController, strictModeHandler, configurationManager) {

    /**
     * Set in viewCreated; any method reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interview: FullInterview
    /**
     * Comments keyed by question id; clearing the box leaves an empty string rather than removing
     * the key.
     */
    private val comments = HashMap<Int, String>()
    private var startTime = 0L

    override fun viewCreated() {
        super.viewCreated()
        interview = interactor.getInterview(arguments.id)
        startTime = interactor.getTime()
        view.setTitle(interview.name)
        view.showLogo()
        // Every option starts unselected; options with an image become ImageAnswer, the rest
        // McqAnswer.
        view.setData(interview.questions.orEmpty().map { question ->
            McqQuestion(question.id, question.question, question.options.map {
                if (it.imageAnswer != null) ImageAnswer(it.id, it.imageAnswer, false) else McqAnswer(it.id, it.answer, false)
            }, question.isMultipleAnswers).apply { image = question.image }
        })
    }

    override fun isStrictMode(): Boolean = false

    override fun getStatusForItemOnPosition(position: Int): Int {
        val question = interview.questions!![position]
        // -4 marks an answered question and 0 an open one, the same codes TestAnswersPresenter
        // uses for ANSWERED and for no status.
        return if (question.isQuestionAnswered(answers(view.adapter.items), comments)) -4 else 0
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        super.onPageChanged(question, position)
        val interviewQuestion = interview.questions!![position]
        // The box shows for questions that allow comments and for those with no options, and is
        // refilled with this question's saved comment or emptied.
        view.showComment(interviewQuestion.isCommentAvailable || interviewQuestion.options.isEmpty(), comments[question.id].orEmpty())
        updateButtons()
    }

    override fun onQuestionAnswered(question: Question<*>?, position: Int, selection: Boolean, allAnswered: Boolean) {
        super.onQuestionAnswered(question, position, selection, allAnswered)
        updateButtons()
    }

    fun onCommentChanged(comment: String) {
        val position = view.currentPosition
        // Uses the page on screen: with the question at position 2 having id 17, typing ok stores
        // comments[17] = "ok" and recomputes position 2's mark.
        comments[interview.questions!![position].id] = comment
        view.updateProgressStatus(position, getStatusForItemOnPosition(position))
        updateButtons()
    }

    private fun updateButtons() {
        view.showButtons(interview.isAllQuestionAnswered(answers(view.adapter.items), comments))
    }

    override fun onBackClick() {
        if (canGoBack()) view.showExitDialog()
    }

    override fun onFinish(items: List<Question<*>>) {
        super.onFinish(items)
        interactor.saveAnswers(arguments.id, startTime, answers(items), comments)
        router.startInterviewResultScreen(interview.name)
    }

    override fun onInterrupt(items: List<Question<*>>) {
        super.onInterrupt(items)
        router.goBackToTestDetails()
    }

    /**
     * The choices of each question with options, keyed by question id.
     */
    private fun answers(items: List<Question<*>>): Map<Int, List<McqOptionItem>> =
        items.filter { it.items.isNotEmpty() }.associate { question ->
            question.id to question.items.map {
                // Questions without items are dropped by the filter, so comment-only questions
                // reach saveAnswers only through the comments map; each option keeps its id and
                // selection, its text comes only from McqAnswer, and an item of neither type fails
                // the cast.
                McqOptionItem(null, (it as? McqAnswer)?.answer, false, (it as? McqAnswer)?.id ?: (it as ImageAnswer).id, it.isSelected)
            }
        }
}
