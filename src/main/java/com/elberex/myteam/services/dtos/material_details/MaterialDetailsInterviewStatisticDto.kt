/*
 * Gson model of an interview's statistic: question count and completion date.
 */
package com.elberex.myteam.services.dtos.material_details

import com.google.gson.annotations.SerializedName

class MaterialDetailsInterviewStatisticDto(
    val questions: Int,
    @SerializedName("complete_date") val completeDate: Int
)
