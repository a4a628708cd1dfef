/*
 * Groups a material's status with its progress of each kind, using SerializedName to map the JSON
 * keys final_test, test, interview and event onto longer Kotlin property names.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.google.gson.annotations.SerializedName

public class EmployeeDetailsMaterialProgressDto(
    public val status: String,
    @SerializedName("final_test") public val finalTestProgress: EmployeeDetailsTestProgressDto,
    @SerializedName("test") public val testProgress: EmployeeDetailsTestProgressDto,
    @SerializedName("interview") public val interviewProgress: EmployeeDetailsInterviewProgressDto,
    @SerializedName("event") public val eventProgress: EmployeeDetailsEventDto,
    public val attachment: EmployeeDetailsAttachmentDto
)
