/*
 * Holds one competencies test as Gson reads it from snake_case JSON keys, with an optional nested
 * settings object; flags such as isNew arrive as Int values.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, and any
 * key the JSON omits keeps 0 or null.
 */
class CompetenciesTestDto(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val order: Int = 0,
    @SerializedName("turns_count")
    val turnsCount: Int = 0,
    @SerializedName("time_limit")
    val timeLimit: Int = 0,
    @SerializedName("is_new")
    val isNew: Int = 0,
    @SerializedName("updated_at")
    val updayedAt: Long = 0,
    @SerializedName("complete_date")
    val completeDate: Long = 0,
    @SerializedName("current_turn")
    val currentTurn: Int = 0,
    @SerializedName("count_questions")
    val countQuestions: Int = 0,

    @SerializedName("custom_settings")
    val customSettings: CompetenciesTestSettingsDto? = null
)
