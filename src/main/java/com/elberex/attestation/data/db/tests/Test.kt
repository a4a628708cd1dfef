/*
 * Maps a downloaded test item DTO and its level into an ORMLite row for the tests table, filling
 * both its own columns and fields inherited from TestCommonImpl. The DTO constructor builds one
 * TestQuestion per DTO question, each pointing back at this test. It also derives the minimum and
 * maximum scores from the per-question scores and the question count.
 */
package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.dto.tests.QuestionDTO
import com.elberex.core.data.common.TestSettings
import com.elberex.finaltest.data.common.TestCommonImpl
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable(tableName = "tests")
open class Test<DTO : AttestationItemDTO> : TestCommonImpl, Serializable {
    /**
     * Title
     */
    @DatabaseField
    var name: String = ""

    @DatabaseField
    var description: String = ""

    /**
     * Level of the test
     */

    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = true, foreignAutoRefresh = true)
    var level: TestLevel? = null

    @DatabaseField
    var order: Int = 0

    @DatabaseField
    var isNew: Boolean = false

    @DatabaseField
    var updatedAt: Long = 0

    @DatabaseField
    var questionCount: Int = 0

    @DatabaseField
    var minimumScore: Int = 0

    @DatabaseField
    var isChecked: Boolean = false

    @DatabaseField
    var isRating: Boolean = false

    @DatabaseField
    var maxScores: Int = 0

    constructor() : super()

    /**
     * Order matters here: questionCount is set before minimumScore and maxScores, because both
     * multiply by it.
     */
    constructor(dto: DTO, level: TestLevel) : super() {
        idTest = dto.id ?: 0
        name = dto.name ?: ""
        description = dto.description ?: ""
        this.level = level
        percentGoodTest = dto.percentGood ?: 0
        order = dto.order ?: 0
        turnsCountTest = dto.turnsCount ?: 0
        // Multiplied by 60, so a timeLimit of 30 is stored as 1800; a null gives 0.
        timeLimitTest = (dto.timeLimit ?: 0) * 60
        // True only when the flag is exactly 1; any other value, null included, gives false.
        isNew = dto.isNew == 1
        updatedAt = dto.updatedAt ?: 0
        // Left at 0 when the DTO has no question list.
        if (dto.questions != null) questionCount = dto.questions?.size ?: 0
        // With scores 2, 10 questions and percentGood 70, this is 2*10 = 20, then /100f = 0.2,
        // then *70 = 14; toInt drops any fraction.
        minimumScore = ((dto.scores ?: 0) * questionCount / 100f * percentGood).toInt()
        scoresTest = dto.scores ?: 0
        isChecked = dto.isChecked == 1
        isRating = dto.isRating == 1

        questionsTest = LinkedList()
        // Each created question keeps this test as its parent.
        dto.questions?.forEach {
            questions.add(TestQuestion(it, this))
        }

        if (dto.customSettings != null) {
            testSettingsCommon = TestSettings(dto.customSettings)
        }
        // With scores 2 and 10 questions this is 20.
        maxScores = (dto.scores ?: 0) * questionCount

    }

}
