/*
 * Gson-mapped interview progress: the question count and the timestamp from complete_date.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

class EmployeeDetailsInterviewProgressDto(
    val questions: Int,
    @SerializedName("complete_date") val competeDate: Long
)
