/*
 * Maps a competencies test to the competencies_tests table through ORMLite, with id as the primary
 * key, and builds rows from the server DTO. Its settings are stored as one serialized column, so
 * CompetenciesTestSettings must stay Serializable for rows to save and load.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = "competencies_tests")
class CompetenciesTest : Serializable {
    companion object {
        /**
         * Column name of isNew, shared with the field annotation so queries can filter on the same
         * name.
         */
        const val IS_NEW = "isNew"
    }

    @DatabaseField
    var name: String = ""
    @DatabaseField
    var description: String = ""
    @DatabaseField(id = true)
    var id: Int = 0
    @DatabaseField
    var order: Int = 0
    @DatabaseField
    var turnsCount: Int = 0
    @DatabaseField
    var timeLimit: Int = 0
    @DatabaseField(columnName = IS_NEW)
    var isNew: Boolean = false
    @DatabaseField
    var updatedAt: Long = 0
    @DatabaseField
    var completedDate: Long = 0
    @DatabaseField
    var currentTurn: Int = 0
    @DatabaseField
    var countQuestions: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var testSettings: CompetenciesTestSettings? = null

    /**
     * ORMLite uses this no-argument constructor before filling the fields from a row.
     */
    constructor()

    constructor(testDto: CompetenciesTestDto) {
        id = testDto.id
        // Null text from the DTO becomes an empty string, and isNew is true only when the DTO
        // value equals 1.
        name = testDto.name ?: ""
        description = testDto.description ?: ""
        order = testDto.order
        turnsCount = testDto.turnsCount
        timeLimit = testDto.timeLimit
        isNew = testDto.isNew == 1
        updatedAt = testDto.updayedAt
        completedDate = testDto.completeDate
        currentTurn = testDto.currentTurn
        countQuestions = testDto.countQuestions
        // Without custom settings in the DTO, testSettings stays null, so readers must handle a
        // missing value.
        if(testDto.customSettings != null) {
            testSettings = CompetenciesTestSettings(testDto.customSettings!!)
        }
    }
}
