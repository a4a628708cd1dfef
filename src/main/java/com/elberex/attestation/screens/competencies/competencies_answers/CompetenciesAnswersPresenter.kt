/*
 * Shows a finished competency test's questions read-only, each with its outcome. viewCreated loads
 * the answers off the main thread and turns each question's Result status into a code in
 * answerStatuses. It then fills the list and the progress bars and opens the question at
 * arguments.position. onPageChanged and getStatusForItemOnPosition read that same array. Answers
 * can't be selected, and strict mode is off.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Result
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The base class's three collaborators come from the application assembly, so this presenter is
 * built with no arguments.
 */
class CompetenciesAnswersPresenter : CertificationPresenter<AttestationAndroidRouter, CompetenciesAnswersView, CompetenciesAnswersInteractor, CompetenciesAnswersArguments>(
        BaseApp.getApplication().assembly.getInstance(TimeController::class.java),
        BaseApp.getApplication().assembly.getInstance(StrictModeHandler::class.java),
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
) {

    // Status codes per question: -1 correct, -2 wrong, -4 answered, 0 not answered
    private var answerStatuses: IntArray = IntArray(0)

    override fun viewCreated() {
        super.viewCreated()

        // Loading runs on the io scheduler and results arrive on the main thread. Progress shows
        // from subscription until success or failure. On error nothing else runs, so
        // answerStatuses keeps its empty array.
        this.addDisposable(this.interactor
                .getTestAnswers(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { answers, e ->
                    if (e == null) {
                        // Only SkippedQuestion entries carry a status; any other question maps to
                        // 0. The index is ignored. Example: statuses CORRECT, WRONG, NOT_ANSWERED
                        // give [-1, -2, 0].
                        this.answerStatuses = answers.questions.mapIndexed { _, question ->
                            if (question is SkippedQuestion) {
                                when (question.status) {
                                    Result.Status.CORRECT -> -1
                                    Result.Status.WRONG -> -2
                                    Result.Status.ANSWERED -> -4
                                    Result.Status.NOT_ANSWERED -> 0
                                }
                            } else 0
                        }.toIntArray()
                        // The list is set before the bars are coloured and before showQuestion
                        // jumps to arguments.position, so both address items that exist.
                        view.setListData(answers.questions)
                        answerStatuses.forEachIndexed { index, status -> view.updateProgressStatus(index, status) }
                        view.showAnswers(answers.showCorrect)
                        view.showQuestion(arguments.position)
                    }
                })

        // These run once the subscription is set up, before the answers arrive, so selection is
        // off from the start.
        view.setAnswersEnabled(false)
        view.showLogo()
    }

    override fun onBackClick() {
        router.back()
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        // Any code outside these four leaves the status line as it was. The base call then
        // repaints every progress bar.
        when (answerStatuses[position]) {
            -1 -> view.showAnsweredStatus(true)
            -4 -> view.showAnswered()
            -2 -> view.showAnsweredStatus(false)
            0 -> view.showNoAnswer()
        }
        super.onPageChanged(question, position)
    }

    override fun getStatusForItemOnPosition(position: Int): Int {
        // This feeds the base class's progress bars and its isAnswered check, and position must be
        // within answerStatuses.
        return answerStatuses[position]
    }

    override fun isStrictMode(): Boolean {
        // With false here, the base leave listener never calls onInterrupt, whatever the
        // configuration says.
        return false
    }
}
