/*
 * Carries one statistics record from JSON, with scores, turn, timing values and a list of per-user
 * results.
 */
package com.elberex.attestation.data.dto.statistic

import com.elberex.finaltest.data.common.dto.UserResultsDTO
import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so no no-argument constructor exists and any key absent from the
 * JSON stays null.
 */
class StatisticItemDTO(@field:SerializedName("id") var id: Int?, @field:SerializedName("completed") var completed: Int?, @field:SerializedName("user_scores") var userScores: Int?, @field:SerializedName("current_turn") var currentTurn: Int?, @field:SerializedName("start_time") var startTime: Long?, @field:SerializedName("timestamp") var timestamp: Long?, @field:SerializedName("is_checking") var isChecking: Int?, @field:SerializedName("user_results") var userResults: List<UserResultsDTO>?)
