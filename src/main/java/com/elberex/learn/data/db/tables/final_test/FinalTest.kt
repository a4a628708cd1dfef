/*
 * Builds a storable final-test record from a training DTO, copying its id, turn count, pass
 * percentage and scores, converting the time limit, and adding one Question for each question DTO.
 */
package com.elberex.learn.data.db.tables.final_test

import com.elberex.core.data.api.dto.training.TrainingDTO
import com.elberex.core.data.common.TestSettings
import com.elberex.finaltest.data.common.TestCommonImpl
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable
class FinalTest : TestCommonImpl, Serializable {
    /**
     * No-argument constructor, which ORMLite needs to build instances when reading rows.
     */
    constructor()
    constructor(trainingDTO: TrainingDTO) {
        idTest = trainingDTO.id
        turnsCountTest = trainingDTO.turnsCount
        // toInt() runs before the multiply by 60, so a limit of 5 becomes 300.
        timeLimitTest = trainingDTO.timeLimit.toInt() * 60
        percentGoodTest = trainingDTO.percentGood
        scoresTest = trainingDTO.scoresFinal
        questionsTest = LinkedList()
        // Test settings are replaced only when the DTO has custom settings.
        if (trainingDTO.customSettings != null) {
            testSettingsCommon = TestSettings(trainingDTO.customSettings!!)
        }
        // A null question list skips the loop, so no questions are added.
        if (trainingDTO.finalTest.questions != null)
            for (questionDTO in trainingDTO.finalTest.questions)
                questions.add(Question(questionDTO))
    }
}
