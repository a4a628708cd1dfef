/*
 * Gson model of a competencies attempt result: progress counters, times, the overall percent,
 * per-competency percentages and each question's user answers. The snake_case JSON keys are mapped
 * through SerializedName.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesStatisticDto (
    val id: Int = 0,
    val completed: Int = 0,
    @SerializedName("current_turn")
    val currentTurn: Int = 0,
    val percent:  Int = 0,
    val timestamp: Long = 0L,
    @SerializedName("start_time")
    val startTime: Long = 0L,
    @SerializedName("complete_date")
    val completeDate: Long = 0L,
    val competencies: List<CompetenciesStatisticItemDto> = listOf(),
    @SerializedName("user_results")
    val userResults: List<CompetenciesStatisticUserResultsDto> = listOf()
)
