/*
 * Stores a SCORM statistic row holding an id, a timestamp, an optional data string and a changed
 * flag, and can be built from the matching service DTO.
 */
package com.elberex.learn.data.db.tables.statistic

import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable
class ScormStatistic(
        @DatabaseField(id = true)
        var id: Int = 0,

        @DatabaseField
        var timestamp: Long = 0,

        @DatabaseField
        var data: String? = null,

        @DatabaseField
        var changed: Boolean = false
) : Serializable {

    /**
     * Status names as plain strings, shared by any code that reads or writes SCORM status values.
     */
    companion object {
        const val statusPassed = "passed"
        const val statusIncomplete = "incomplete"
        const val statusCompleted = "completed"
        const val statusFailed = "failed"
        const val statusNotAttempted = "not attempted"
        const val statusUnknown = "unknown"
        const val statusAvailable = "available"
    }

    /**
     * Copies id and timestamp; data keeps its null default when the DTO data is null, and changed
     * stays false.
     */
    constructor(statistic: ScormStatisticDto) : this() {
        id = statistic.id
        timestamp = statistic.timestamp
        statistic.data?.let { data = it }
    }

}
