/*
 * Keeps a test's id, turn count, time limit, pass percentage, per-question score, questions and
 * settings as one ORMLite-mapped record, and exposes them through the TestCommon getters. The
 * question list and the settings are stored as serialized column values rather than as separate
 * tables. The answer check, the lookup by id, the image check and the full-score total all read
 * the question list through the getter.
 */
package com.elberex.finaltest.data.common

import com.elberex.core.data.common.TestSettings
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import java.util.LinkedList

open class TestCommonImpl : TestCommon {
    @field:DatabaseField(columnName = "id", id = true)
    var idTest = 0

    @field:DatabaseField(columnName = "turnsCount")
    var turnsCountTest = 0

    @field:DatabaseField(columnName = "timeLimit")
    protected var timeLimitTest = 0

    @field:DatabaseField(columnName = "percentGood")
    protected var percentGoodTest = 0

    @field:DatabaseField(columnName = "scores")
    protected var scoresTest = 0

    @field:DatabaseField(columnName = "questions", dataType = DataType.SERIALIZABLE)
    protected var questionsTest = LinkedList<QuestionCommon>()

    @field:DatabaseField(columnName = "testSettings", dataType = DataType.SERIALIZABLE)
    protected var testSettingsCommon: TestSettings? = null

    override fun getId(): Int = idTest


    override fun getTurnsCount(): Int = turnsCountTest

    override fun getTimeLimit(): Int = timeLimitTest

    override fun getPercentGood(): Int = percentGoodTest

    override fun getScores(): Int = scoresTest

    override fun getQuestions(): LinkedList<QuestionCommon> = questionsTest

    override fun getTestSettings(): TestSettings? = testSettingsCommon

    /**
     * Gives false if the map holds fewer entries than there are questions, or if any entry has no
     * option with userAnswer set. For example, 3 questions with options for only 2 gives false. An
     * empty map with no questions gives true.
     */
    override fun isAllTestQuestionAnswered(questionsOptions: Map<Int, List<McqOptionItem>>): Boolean {
        if (questions.size > questionsOptions.size) return false

        for ((_, value) in questionsOptions) {
            val userAnswersCount = value.filter { it.userAnswer }.count()
            if (userAnswersCount == 0) return false
        }

        return true
    }

    /**
     * Returns the first question with a matching id, or null if none matches.
     */
    override fun getQuestion(questionId: Int): QuestionCommon? =
        questions.firstOrNull { q -> q.id == questionId }

    override fun hasImages(): Boolean =
        questions.any { q ->
            (q.image != null && q.image.hasImage()) ||
                    q.options.any { opt -> opt.imageAnswer != null }
        }

    /**
     * Multiplies the per-question score by the number of questions. For example, a score of 5 and
     * 4 questions gives 20.
     */
    fun getFullScores(): Int {
        return scoresTest * getQuestions().size
    }
}
