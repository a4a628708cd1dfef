/*
 * Maps an attestation item DTO to a row of the interviews table, linked to its InterviewLevel by a
 * foreign key that OrmLite refreshes on load. Missing DTO values fall back to empty strings and
 * zeros.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable(tableName = "interviews")
open class Interview : Serializable {

    @DatabaseField
    var name: String = ""
    @DatabaseField
    var description: String = ""
    @DatabaseField(id = true)
    var id: Int = 0
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    var level: InterviewLevel<InterviewLevelDTO>? = null
    @DatabaseField
    var isNew: Boolean = false
    @DatabaseField
    var order: Int = 0
    @DatabaseField
    var updatedAt: Long = 0
    @DatabaseField
    var questionCount: Int = 0

    constructor() {}

    constructor(dto: AttestationItemDTO, level: InterviewLevel<InterviewLevelDTO>) {
        this.id = dto.id ?: 0
        this.name = dto.name ?: ""
        this.description = dto.description ?: ""
        this.level = level
        // isNew arrives as an int, and only a positive value counts as new.
        this.isNew = (dto.isNew ?: 0) > 0
        this.order = dto.order ?: 0
        this.updatedAt = dto.updatedAt ?: 0
        if (dto.questions != null) {
            // Only the number of questions is stored, and without a question list the count stays
            // 0.
            questionCount = dto.questions?.size ?: 0
        }
    }
}
