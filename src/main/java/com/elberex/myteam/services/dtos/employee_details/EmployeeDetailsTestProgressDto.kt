/*
 * Gson-mapped test progress: turns, percent, test time and completion date, with is_checking kept
 * private and returned as its raw int by isChecking.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

class EmployeeDetailsTestProgressDto(
    @SerializedName("current_turn") val currentTurn: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    val percent: Int,
    @SerializedName("test_time") val testTime: Int,
    @SerializedName("complete_date") val completeDate: Long,
    @SerializedName("is_checking") private val checking: Int
) {
    fun isChecking(): Int = checking
}
