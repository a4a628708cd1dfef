/*
 * Gson model of a test statistic; SerializedName maps each snake_case JSON key to its camelCase
 * property.
 */
package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

class MaterialDetailsTestStatisticDto(
    @SerializedName("current_turn") val currentTurn: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    @SerializedName("test_time") val testTime: Int,
    @SerializedName("complete_date") val completeDate: Int
)
