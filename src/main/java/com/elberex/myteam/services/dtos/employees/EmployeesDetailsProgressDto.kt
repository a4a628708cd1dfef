package com.elberex.myteam.services.dtos.employees

import com.google.gson.annotations.SerializedName

/**
 * An employee's count of materials of one kind by status.
 */
class EmployeesDetailsProgressDto(
    @SerializedName("not_started") val notStarted: Int,
    val fail: Int,
    val success: Int
)
