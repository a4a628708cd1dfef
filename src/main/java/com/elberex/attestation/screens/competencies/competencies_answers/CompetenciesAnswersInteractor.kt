/*
 * Rebuilds a finished competency test as a list of reviewable questions, emitted once through an
 * RxJava Single. The test and its statistics are loaded by the same id, and the app-wide settings
 * are merged with the test's own. Each stored user result becomes a SkippedQuestion whose answers
 * keep the user's selection and whose status depends on those settings.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.data.answers.Result
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.util.LinkedList

class CompetenciesAnswersInteractor : Interactor() {

    /**
     * The providers are fetched from the application's assembly when the interactor is
     * constructed.
     */
    private val settingsProvider: CompetenciesSettingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val competencyProvider: CompetenciesProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider: CompetenciesTestStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    fun getTestAnswers(id: Int): Single<CompetencyAnswers> {
        // Anything thrown while loading inside Single.create reaches the subscriber as an error
        // rather than a success.
        return Single.create { e ->
            val test = competencyProvider.getObject(id)
            val statistic = competencyStatisticProvider.getObject(id)

            val settings = settingsProvider.settings.merge(test.testSettings)

            val userResults = statistic.userResults

            val list = LinkedList<Question<Item>>()
            userResults.forEach { result ->
                var hasCheckedAnswer = false
                // map runs eagerly, so hasCheckedAnswer is settled before the status below is
                // computed.
                val answers = result.userAnswers.map { userAnswer ->
                    if (userAnswer.checked) hasCheckedAnswer = true
                    val answer = if (userAnswer.imageAnswer != null) ImageAnswer(userAnswer.id, userAnswer.imageAnswer, userAnswer.correct) else McqAnswer(userAnswer.id, userAnswer.mcqAnswer, userAnswer.correct)
                    answer.isSelected = userAnswer.checked
                    answer
                }

                // A result with a checked answer becomes CORRECT or WRONG when correct answers are
                // shown, and ANSWERED when they are hidden. A result with nothing checked is
                // NOT_ANSWERED whatever the settings.
                val status = if (hasCheckedAnswer) (if (settings.isShowCorrectAnswers()) if (result.isCorrectAnswered()) Result.Status.CORRECT else Result.Status.WRONG else Result.Status.ANSWERED) else Result.Status.NOT_ANSWERED
                list.add(SkippedQuestion(result.id, result.question, answers, status))
            }

            e.onSuccess(CompetencyAnswers(test.name, settings.showCorrectAnswers, list))
        }
    }
}
