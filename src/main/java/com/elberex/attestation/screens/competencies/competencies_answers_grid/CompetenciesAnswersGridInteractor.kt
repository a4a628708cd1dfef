/*
 * Builds the per-question answer grid for one competency test. It reads the test, its statistic
 * and the settings merged with the test's own settings, then turns each stored user result into a
 * Result status. The grid is emitted once through a Single, together with the test name and a flag
 * that is true when the statistic's current turn equals the test's turn count.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.certification.data.answers.Answer
import com.elberex.certification.data.answers.Result
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.util.LinkedList

class CompetenciesAnswersGridInteractor : Interactor() {

    private val settingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val competencyProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    /**
     * Everything runs inside Single.create, so an exception from a provider reaches the subscriber
     * as an error instead of a value.
     */
    fun getCompetencyTest(id: Int): Single<CompetencyAnswersGrid> = Single.create { emitter ->
        val test = competencyProvider.getObject(id)
        val statistic = competencyStatisticProvider.getObject(id)
        val settings = settingsProvider.settings.merge(test.testSettings)
        val results = statistic.userResults
        // One entry per user result, in the same order, so index i of the grid matches result i.
        val result = LinkedList<Answer>()
        results.forEach {
            // Answered and correct answers shown gives CORRECT or WRONG. Answered with correct
            // answers hidden gives ANSWERED, even when the answer was right. Anything unanswered
            // gives NOT_ANSWERED.
            val status = if (it.isQuestionAnswered())
                if (settings.isShowCorrectAnswers())
                    if (it.isCorrectAnswered()) Result.Status.CORRECT else Result.Status.WRONG
                else Result.Status.ANSWERED
            else Result.Status.NOT_ANSWERED
            result.add(Result(status))
        }
        emitter.onSuccess(CompetencyAnswersGrid(
                test.name,
                statistic.currentTurn == test.turnsCount,
                result
        ))
    }

}
