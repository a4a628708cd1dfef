package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

/**
 * One entry of competencies/tests/updates: when a test last changed and whether it is new.
 */
class CompetenciesUpdateTestDto(
    val id: Int = 0,
    val timestamp: Long = 0L,
    @SerializedName("is_new")
    val isNew: Int = 0,
    @SerializedName("updated_at")
    val updatedAt: Long = 0L
)
