/*
 * Stores one competency level in the interview_level table, filled from any InterviewLevelDTO
 * subtype through the generic parameter, with null DTO fields turned into an empty name and zero
 * id, order and updatedAt.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.InterviewLevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * Данные уровня компетенций
 */
@DatabaseTable(tableName = "interview_level")
class InterviewLevel<DTO : InterviewLevelDTO> : Serializable {
    @DatabaseField
    var name: String = ""
    @DatabaseField(id = true)
    var id: Int = 0
    @DatabaseField
    var order: Int = 0
    @DatabaseField
    var updatedAt: Long = 0

    constructor() {}

    constructor(dto: DTO) {
        this.id = dto.id ?: 0
        this.name = dto.name ?: ""
        this.order = dto.order ?: 0
        this.updatedAt = dto.updatedAt ?: 0
    }
}
