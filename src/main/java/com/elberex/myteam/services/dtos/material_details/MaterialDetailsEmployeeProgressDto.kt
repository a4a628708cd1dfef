/*
 * Holds an employee's progress on a material: a status string plus test, final test, interview and
 * event results.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.myteam.services.dtos.materials.MaterialDetailsEvent
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys final_test, test, interview and event into these longer property names.
 */
class MaterialDetailsEmployeeProgressDto(
    val status: String,
    @SerializedName("final_test") val finalTestStatistic: MaterialDetailsTestStatisticDto,
    @SerializedName("test") val testStatistic: MaterialDetailsTestStatisticDto,
    @SerializedName("interview") val interviewStatistic: MaterialDetailsInterviewStatisticDto,
    @SerializedName("event") val eventStatus: MaterialDetailsEvent
)
