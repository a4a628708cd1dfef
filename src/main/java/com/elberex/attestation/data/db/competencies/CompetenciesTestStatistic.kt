/*
 * Maps one test's statistics to the competencies_test_statistics table through ORMLite, keyed by
 * id. The competency items and the user results are each stored as a serialized ArrayList in a
 * single column, so their element classes must be Serializable.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "competencies_test_statistics")
class CompetenciesTestStatistic (
        @DatabaseField(id = true)
        var id: Int = 0,
        @DatabaseField
        var completed: Boolean? = false,
        @DatabaseField
        var currentTurn: Int = 0,
        @DatabaseField
        var percent: Int = 0,
        @DatabaseField
        var timestamp: Long = 0,
        @DatabaseField
        var startTime: Long = 0,
        @DatabaseField
        var complitedDate: Long = 0,
        @DatabaseField (dataType = DataType.SERIALIZABLE)
        var competencies: ArrayList<CompetenciesStatisticItem> = ArrayList(),
        @DatabaseField (dataType = DataType.SERIALIZABLE)
        var userResults: ArrayList<CompetenciesUserResults> = ArrayList(),
        @DatabaseField(columnName = CHANGED_COLUMN_NAME)
        var changed: Boolean = false
){
    /**
     * Converts a server DTO, where completed becomes true only when it equals 1. Each list is
     * mapped element by element into its database class and wrapped in a new ArrayList, because
     * map returns a List and the fields are declared as ArrayList.
     */
    constructor(testStatisticDto: CompetenciesStatisticDto) :
            this(
                id = testStatisticDto.id,
                completed = testStatisticDto.completed == 1,
                currentTurn = testStatisticDto.currentTurn,
                percent = testStatisticDto.percent,
                timestamp = testStatisticDto.timestamp,
                startTime = testStatisticDto.startTime,
                complitedDate = testStatisticDto.completeDate,
                competencies = ArrayList(testStatisticDto.competencies.map { CompetenciesStatisticItem(it) }),
                userResults = ArrayList(testStatisticDto.userResults.map { CompetenciesUserResults(it) }))

    companion object {
        // Shared with the changed field's annotation so queries can name that column the same way.
        const val CHANGED_COLUMN_NAME = "changed"
    }
}
