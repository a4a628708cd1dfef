/*
 * Builds a Test<AttestationItemDTO> from any Test by copying its settings and scoring fields. It
 * attaches a separate question list and an optional map of option lists keyed by int.
 */
package com.elberex.attestation.data.beans

import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.finaltest.data.common.Option
import com.elberex.finaltest.data.common.QuestionCommon
import java.util.LinkedHashMap
import java.util.LinkedList

open class FullTest(test: Test<*>, questions: LinkedList<QuestionCommon>, var options: LinkedHashMap<Int, LinkedList<Option>>?) : Test<AttestationItemDTO>() {

    init {
        idTest = test.id
        name = test.name
        description = test.description
        level = test.level
        // Source fields land in properties with a Test suffix here, e.g. percentGood goes into
        // percentGoodTest.
        percentGoodTest = test.percentGood
        turnsCountTest = test.turnsCount
        timeLimitTest = test.timeLimit
        updatedAt = test.updatedAt
        isNew = test.isNew
        order = test.order
        questionCount = test.questionCount
        minimumScore = test.minimumScore
        scoresTest = test.scores
        testSettingsCommon = test.testSettings
        // Questions come from the constructor argument, not from the source test.
        questionsTest = questions
    }
}
