/*
 * Holds four optional progress summaries, for trainings, tests, interviews and events, each mapped
 * from its plural JSON key by SerializedName.
 */
package com.elberex.myteam.services.dtos.employees

import com.google.gson.annotations.SerializedName

public class EmployeesProgressDto(
    @SerializedName("trainings") public val trainingsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("tests") public val testsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("interviews") public val interviewsProgress: EmployeesDetailsProgressDto?,
    @SerializedName("events") public val eventsProgress: EmployeesDetailsProgressDto?
)
