package com.elberex.attestation.data.db.test_statistic

import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestQuestion
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO
import com.elberex.core.utils.StringUtils
import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.finaltest.data.common.TestCommon
import com.elberex.finaltest.data.common.TestStatisticCommon
import com.elberex.finaltest.data.common.UserResults
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Collections
import java.util.LinkedList

/**
 * Statistic for test for one user. Filled by server.
 */
@DatabaseTable(tableName = "test_statistics")
class TestStatistic : TestStatisticCommon {
    /**
     * Time when quiz was started.
     */
    @DatabaseField
    var startTime: Long = 0

    /**
     * Time when user was tried to complete the test.
     */
    @DatabaseField
    var timestamp: Long = 0

    /**
     * Whether the test is being checked.
     */
    @DatabaseField
    var isChecking = false

    /**
     * ORMLite needs this no-arg constructor to build rows when it reads the table.
     */
    constructor()

    /**
     * Create test statistic from DTO.
     * @param dto DTO from server response.
     * @param oldResults Last user's result before updating it with new from DTO.
     * @param justUpdate Whether to keep only the new results matching the old ones, in their order.
     */
    constructor(dto: StatisticItemDTO, oldResults: LinkedList<UserResults>?, justUpdate: Boolean) {
        id = dto.id ?: 0
        completed = dto.completed ?: 0
        userScores = dto.userScores ?: 0
        currentTurn = dto.currentTurn ?: 0
        startTime = dto.startTime ?: 0
        timestamp = dto.timestamp ?: 0
        // Only 1 from the server means true; null or any other value gives false.
        isChecking = dto.isChecking == 1
        userResults = LinkedList()
        lastUserResults = LinkedList()
        val userResultsArray = UserResults.convertUserResultsList(dto.userResults)
        val results: Array<UserResults?>
        // With justUpdate, the new results follow the order of oldResults. For each old result,
        // the first new result with the same id is taken. New results whose id is not in
        // oldResults are not copied. For example, old ids [3, 1] and new ids [1, 2, 3] give 3
        // first, then 1.
        results = if (justUpdate) {
            val newUserResults = arrayOfNulls<UserResults>(userResultsArray!!.size)
            var newUserResultsIndex = 0
            if (oldResults != null) {
                for (oldUserResult in oldResults) {
                    for (k in userResultsArray.indices) {
                        if (userResultsArray[k]!!.id == oldUserResult.id) {
                            newUserResults[newUserResultsIndex] = userResultsArray[k]
                            ++newUserResultsIndex
                            break
                        }
                    }
                }
            }
            newUserResults.copyOf(newUserResultsIndex)
        } else {
            userResultsArray
        }
        Collections.addAll(
            userResults,
            *results
        )
        // lastUserResults keeps the results from before this update, not those from the DTO.
        lastUserResults = oldResults ?: LinkedList()
    }

    /**
     * Add last user's results.
     * @param questions List of question to user.
     * @param questionsOptions List of question-options.
     */
    fun addLastUserResults(
        questions: List<TestQuestion>, questionsOptions: Map<Int, List<McqOptionItem>>
    ) {
        // Builds one entry per question, in question order. Selected options from the map are used
        // when present; otherwise the entry is built from the question itself.
        val lastUserResults = LinkedList<UserResults>()
        for (i in questions.indices) {
            val question = questions[i]
            if (questionsOptions.containsKey(question.id)) {
                lastUserResults.add(UserResults(question.id, questionsOptions[question.id]))
            } else {
                lastUserResults.add(UserResults(question))
            }
        }
        this.lastUserResults = lastUserResults
    }

    /**
     * Get the number of points earned by the user for the test.
     * @param test Test.
     * @return Number of points.
     */
    public fun getLastTestCompletionScore(test: TestCommon
    ): Int {
        var score = 0
        for (userResult in lastUserResults!!) {
            score += userResult.getQuestionCompletionScore(test.getQuestion(userResult.id))
        }
        return score
    }

    /**
     * Check if the user can score more points on the test.
     * @param test Test.
     * @return Boolean.
     */
    fun canImprove(test: Test<*>): Boolean {
        // No attempt yet (turn 0), or every turn used up, means no further attempt can raise the
        // score.
        return if (currentTurn == 0 || currentTurn == test.turnsCount) {
            false
        } else {
            // For example, scores 2 and questionCount 10 give a maximum of 20. userScores 13 gives
            // 65 after truncation, so with percentGood 70 the user can improve.
            val maxScores: Int = test.scores * test.questionCount
            val percentGood = (userScores.toFloat() / maxScores * 100).toInt()
            percentGood < test.percentGood && currentTurn < test.turnsCount
        }
    }

    /**
     * True when any result of the last attempt carries a non-empty user comment.
     */
    fun hasOpenQuestionAnswers(): Boolean {
        for (userResult in lastUserResults!!) {
            if (!StringUtils.isEmpty(userResult.userComment)) {
                return true
            }
        }
        return false
    }
}
