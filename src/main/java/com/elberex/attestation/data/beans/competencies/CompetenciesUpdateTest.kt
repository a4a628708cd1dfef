/*
 * Immutable record of a test's id, timestamp, new flag and update time, built either directly or
 * from a CompetenciesUpdateTestDto.
 */
package com.elberex.attestation.data.beans.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesUpdateTestDto

class CompetenciesUpdateTest {

    /** test identifier */
    val id: Int

    /** timestamp */
    val timestamp: Long

    /** whether test is new? */
    val isNew: Boolean

    /** date of last test update */
    val updatedAt: Long

    constructor(id: Int, timestamp: Long, isNew: Boolean, updatedAt: Long) {
        this.id = id
        this.timestamp = timestamp
        this.isNew = isNew
        this.updatedAt = updatedAt
    }

    constructor() : this(0, 0L, false, 0L)

    constructor(dto: CompetenciesUpdateTestDto) {
        this.id = dto.id
        this.timestamp = dto.timestamp
        // The DTO holds the flag as an int; only 1 maps to true, so 0, 2 or -1 all give false.
        this.isNew = dto.isNew == 1
        this.updatedAt = dto.updatedAt
    }
}
