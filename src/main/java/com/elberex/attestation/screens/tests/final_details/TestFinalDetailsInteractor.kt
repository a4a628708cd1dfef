/*
 * Rebuilds a finished attempt for display. getQuestions matches each stored result to its test
 * question, marks the options the user chose and rates the question, hiding right and wrong when
 * the test settings say so; hasAttempts and isShowCorrect read the test and its statistic for the
 * screens.
 */
package com.elberex.attestation.screens.tests.final_details

import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test.TestQuestionProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.competencies.competencies_answers.SkippedQuestion
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.data.answers.Result
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The answers of a test's best or last attempt, one question each with the user's choices and
 * its status.
 */
class TestFinalDetailsInteractor @Inject constructor(
    private val testProvider: TestProvider,
    private val testQuestionProvider: TestQuestionProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val settingsProvider: TestSettingsProvider
) : Interactor() {

    /**
     * With turnsCount 3, a currentTurn of 2 gives true and a currentTurn of 3 gives false.
     */
    fun hasAttempts(id: Int): Boolean =
        testStatisticProvider.getOrCreate(id).currentTurn < testProvider.getObject(id).turnsCount

    fun isShowCorrect(id: Int): Boolean =
        settingsProvider.settings.merge(testProvider.getObject(id).testSettings).showCorrectAnswers

    fun getQuestions(id: Int, best: Boolean): List<SkippedQuestion> {
        val statistic = testStatisticProvider.getOrCreate(id)
        val showCorrect = isShowCorrect(id)
        val questions = testQuestionProvider.getQuestionsByTestID(id)
        // A missing list yields no questions rather than an error.
        val results = (if (best) statistic.userResults else statistic.lastUserResults) ?: emptyList()
        return results.mapNotNull { result ->
            val question = questions.firstOrNull { it.id == result.id } ?: return@mapNotNull null
            val items: List<Item> = question.options.map { option ->
                val item = if (option.imageAnswer != null) ImageAnswer(option.id, option.imageAnswer, option.isCorrect)
                else McqAnswer(option.id, option.answer, option.isCorrect)
                // Selected when the result holds an entry with this option's id and isCorrect
                // true.
                item.isSelected = result.userAnswers.any { it.id == option.id && it.isCorrect }
                item
            }
            val status = when {
                !result.isQuestionAnswered -> Result.Status.NOT_ANSWERED
                !showCorrect -> Result.Status.ANSWERED
                // CORRECT needs a completion score of exactly 1; an answered question scoring 0 is
                // WRONG.
                result.getQuestionCompletionScore(question) == 1 -> Result.Status.CORRECT
                else -> Result.Status.WRONG
            }
            SkippedQuestion(question.id, question.question, items, status).apply { image = question.image }
        }
    }
}
