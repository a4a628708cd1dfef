/*
 * Runs a competency test screen. It loads the questions for the test id through the interactor and
 * turns each one into a multiple-choice question with either text or image answers. While the user
 * answers, it keeps a status code for each question position, which the base presenter reads back
 * through getStatusForItemOnPosition. It also switches the bottom button between check, continue,
 * finish and inactive states, depending on whether the merged test settings show correct answers.
 * Finishing or interrupting builds a statistic record from the question list, hands it to the
 * interactor, and then navigates to the results screen or home. The answer and page callbacks need
 * viewCreated to have loaded successfully first, because testSettings, competency and
 * answerStatuses are lateinit and are set only there.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.db.competencies.CompetenciesStatisticUserAnswer
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.db.competencies.CompetenciesUserResults
import com.elberex.attestation.data.dto.competencies.CompetenciesQuestionsDto
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.certification.data.McqQuestion
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.TimeHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * TimeController and ConfigurationManager come from the application assembly rather than from the
 * injected constructor; strict mode is switched on as soon as the presenter is built.
 */
class CompetencyProcessPresenter @Inject constructor(
    private val settingsProvider: CompetenciesSettingsProvider,
    private val timeFormatter: TimeFormatter,
    private val timeHandler: TimeHandler,
    strictModeHandler: StrictModeHandler,
) : CertificationPresenter<AttestationAndroidRouter, CompetencyProcessView, CompetencyProcessInteractor, CompetencyProcessArg>(
    BaseApp.getApplication().assembly.getInstance(TimeController::class.java),
    strictModeHandler,
    BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)) {

    companion object {
        /*
         * Время за которое таймер меняет цвет
         */
        private const val TIME_THRESHOLD = 30L
    }

    /**
     * Sized to the question count once questions arrive and indexed by pager position, so reading
     * it before the load completes throws.
     */
    private lateinit var answerStatuses: IntArray

    /**
     * Taken from timeHandler when questions arrive and written as the session start time in the
     * statistic.
     */
    private var startTime: Long = 0

    /**
     * Set from the interactor's incremented turn count on each successful load, so every reload of
     * the screen counts as a new turn.
     */
    private var currentTurn: Int = 0

    private lateinit var testSettings: CompetenciesTestSettings

    private lateinit var competency: CompetenciesTest

    init {
        strictModeHandler.setActivated(true)
    }

    override fun viewCreated() {
        super.viewCreated()
        // doOnSuccess sits before observeOn, so the timestamp update runs on the io thread, and
        // the UI work after observeOn runs on the main thread.
        addDisposable(interactor.loadQuestions(arguments.id)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    interactor.updateTimestamp(arguments.id, it.timestamp)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { response, error ->
                    error?.also {
                        // On a failed load the screen shows an error and leaves immediately;
                        // response is null in that case, so nothing below runs.
                        view.showError()
                        router.back()
                    }

                    response?.also {
                        // A dto of the MCQ type gets text answers and any other type gets image
                        // answers. The multiple-answers flag is set when more than one option has
                        // correct == 1, so options marked 1, 0, 1 give true and 1, 0, 0 give
                        // false.
                        val list: List<McqQuestion> = response.questions.map { dto ->
                            (if (dto.type == CompetenciesQuestionsDto.TYPE_MCQ) {
                                McqQuestion(
                                    dto.id,
                                    dto.question,
                                    dto.options.map {
                                        McqAnswer(it.id, it.mcqAnswer, it.correct == 1)
                                    },
                                    dto.options.filter { it.correct == 1 }.size > 1)
                            } else {
                                McqQuestion(
                                    dto.id,
                                    dto.question,
                                    dto.options.map {
                                        ImageAnswer(it.id, it.imageAnswer, it.correct == 1)
                                    },
                                    dto.options.filter { it.correct == 1 }.size > 1)
                            }).apply { image = dto.image }
                        }

                        startTime = timeHandler.getTime()
                        currentTurn = interactor.incrementTurnsCount(arguments.id)

                        // Settings specific to the test are merged onto the provider's defaults,
                        // and the merged object decides every check-or-continue branch below.
                        testSettings = settingsProvider.settings
                                .merge(interactor.getCompetency(arguments.id).testSettings)

                        competency = interactor.getCompetency(arguments.id)

                        if (!testSettings.showCorrectAnswers) {
                            // Without the correct-answer display, the next button starts inactive
                            // until an answer is selected.
                            view.setInactiveNextButton()
                        }

                        if (competency.timeLimit > 0) {
                            // timeLimit is in minutes and the timer takes seconds, so a limit of 5
                            // starts a 300-second countdown; a limit of 0 or less means no timer
                            // and the logo is shown instead.
                            startTimer(competency.timeLimit * 60)
                            view.hideLogo()
                            timeController.resume()
                        } else {
                            view.showLogo()
                        }

                        // 0 - unanswered
                        answerStatuses = IntArray(list.size) { 0 }

                        list.forEach {
                            // Answers are shuffled in place before setData, so the view receives
                            // them in their new order; statuses are kept per question and are
                            // unaffected.
                            it.items.shuffle()
                        }

                        view.setData(list)
                    }
                })
    }

    /**
     * Переопределяем чтобы добавить логику для кнопки внизу
     */
    override fun onQuestionAnswered(item: Question<*>?, position: Int, selection: Boolean, allAnswered: Boolean) {
        // Selecting an answer offers check in check mode or continue otherwise, unless every
        // question is already answered; deselecting disables the button.
        when {
            selection -> {
                if (!isAllAnswered()) {
                    if (testSettings.isShowCorrectAnswers()) {
                        view.showCheckButton()
                    } else {
                        view.showContinueButton()
                    }
                }
            }
            else -> {
                view.showInactiveButton()
            }
        }

        // In check mode the status is written only by onCheckClick, so here it is updated just for
        // the unchecked flow.
        if (!testSettings.isShowCorrectAnswers()) {
            // -4 - answered without check, 0 - unanswered
            answerStatuses[position] = if (selection) {
                -4
            } else {
                0
            }
        }

        super.onQuestionAnswered(item, position, selection, allAnswered)
    }

    /**
     * Reveals the correct answer at the position and reports whether the user was right; once
     * every question is answered, the timer stops and finish replaces continue.
     */
    internal fun onCheckClick(position: Int, questions: List<Question<*>>) {
        view.showAnswer(position, true)
        view.showAnsweredStatus(questions[position].isCorrect)

        when {
            isAllAnswered() -> {
                pauseTimer()
                view.showFinishButton()
            }
            else -> {
                if (testSettings.isShowCorrectAnswers()) {
                    view.showContinueButton()
                }
            }
        }

        if (testSettings.isShowCorrectAnswers()) {
            // -1 - correct, -2 - incorrect
            answerStatuses[position] = if (questions[position].isCorrect) {
                -1
            } else {
                -2
            }
        }
    }

    override fun onImageClick(image: Image, loaded: Boolean) {
        super.onImageClick(image, loaded)

        // The check layout is hidden only if the image actually loaded; onImageCloseClick restores
        // it.
        if (loaded) {
            view.hideCheckLayout()
        }
    }

    override fun onImageCloseClick() {
        super.onImageCloseClick()
        view.showCheckLayout()
    }

    override fun onAllQuestionsAnswered(allAnswered: Boolean) {
        super.onAllQuestionsAnswered(allAnswered)

        // In check mode the finish button is shown by onCheckClick instead, so this only covers
        // the unchecked flow.
        if (isAllAnswered()) {
            if (testSettings.isShowCorrectAnswers().not()) {
                view.showFinishButton()
            }
        }
    }

    override fun onPageChanged(question: Question<*>, position: Int) {
        super.onPageChanged(question, position)

        // Every page change resets the button to its inactive state and sets the hint from the
        // question's multiple-answers flag.
        if (!testSettings.showCorrectAnswers) {
            view.setInactiveNextButton()
        } else {
            view.setInactiveCheckButton()
        }

        view.showInactiveButton()
        view.showNoAnswer()

        if (question is McqQuestion) {
            if (question.isMultipleAnswers) {
                view.setHintMultipleAnswer()
            } else {
                view.setHintOneAnswer()
            }
        }
    }

    override fun onInterrupt(items: List<Question<*>>) {
        super.onInterrupt(items)
        view.fadeInProgress()
        // reset is true, so every answer is stored as unselected; navigation home waits for the
        // endSession callback.
        interactor.endSession(convertToMap(items, true)) {
            view.fadeOutProgress()
            router.goBackToHome()
        }
    }

    override fun onFinish(items: List<Question<*>>) {
        super.onFinish(items)

        // The timer is paused before saving so it cannot tick during the asynchronous end of the
        // session.
        pauseTimer()

        view.fadeInProgress()
        interactor.endSession(convertToMap(items, false)) {
            view.fadeOutProgress()
            router.startCompetencyResultScreen(arguments.id)
        }
    }

    override fun onTime(seconds: Long) {
        super.onTime(seconds)

        view.setTitle(timeFormatter.formatTimerTest(seconds))
        // Red while under 30 seconds remain: 29 turns it red and 30 does not.
        view.setTitleRed(seconds < TIME_THRESHOLD)
    }

    override fun onBackClick() {
        // When back is allowed, a fully answered test asks to finish, while an incomplete one
        // shows the exit dialog.
        if (canGoBack()) {
            if (isAllAnswered()) {
                view.requestFinish()
            } else {
                view.showExitDialog()
            }
        }
    }

    /**
     * Fills the stored statistic for this test with session metadata and the per-question answers;
     * reset clears every selection flag while keeping which answers are correct.
     */
    private fun convertToMap(items: List<Question<*>>, reset: Boolean): CompetenciesTestStatistic {
        val data: CompetenciesTestStatistic = interactor.getCompetencyStatistic(arguments.id)
        data.changed = true
        // completed is set to true both for a finish and for an interrupt.
        data.completed = true
        data.currentTurn = currentTurn
        data.startTime = startTime
        data.complitedDate = timeHandler.getTime()

        val userFinishData: ArrayList<CompetenciesUserResults> = ArrayList()

        for (question in items) {
            val answersFinishData: ArrayList<CompetenciesStatisticUserAnswer> = ArrayList()
            val userFinishQuestionData = CompetenciesUserResults(question.id,
                    question.getTitle(), null, answersFinishData)
            for (answer in question.items) {
                // The question type is taken from its answers, so the last answer's kind wins;
                // answers of any other class are skipped, and a question with no items keeps a
                // null type.
                when (answer) {
                    is McqAnswer -> {
                        userFinishQuestionData.type = CompetenciesQuestionsDto.TYPE_MCQ
                        answersFinishData.add(CompetenciesStatisticUserAnswer(
                                answer.id,
                                answer.getAnswer(),
                                null,
                                answer.isCorrectAnswer,
                                if (reset) false else answer.isSelected
                        ))
                    }
                    is ImageAnswer -> {
                        userFinishQuestionData.type = CompetenciesQuestionsDto.TYPE_IMAGE
                        answersFinishData.add(CompetenciesStatisticUserAnswer(
                                answer.id,
                                null,
                                answer.imagePreview.image,
                                answer.isCorrectAnswer,
                                if (reset) false else answer.isSelected
                        ))
                    }
                }
            }
            userFinishData.add(userFinishQuestionData)
        }

        data.userResults = userFinishData
        return data
    }

    override fun getStatusForItemOnPosition(position: Int): Int {
        // Returns the status code stored for the position by onQuestionAnswered or onCheckClick,
        // or 0 if neither has touched it.
        return answerStatuses[position]
    }
}
