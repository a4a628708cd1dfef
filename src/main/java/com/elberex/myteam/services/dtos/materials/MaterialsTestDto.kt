/*
 * A test's turn count, scores and time limit, read from snake_case JSON keys.
 */
package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

class MaterialsTestDto(
    @SerializedName("turns_count") val turnsCount: Int,
    val scores: Int,
    @SerializedName("time_limit") val timeLimit: Int
)
