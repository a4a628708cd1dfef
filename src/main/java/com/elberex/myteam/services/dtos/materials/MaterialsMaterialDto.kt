/*
 * Describes one material in a list as Gson-mapped data: its type, image, tests, interview, event
 * and progress.
 */
package com.elberex.myteam.services.dtos.materials

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

/**
 * The field: target puts SerializedName and the canBeNull = false ValidationRule on the backing
 * Java fields.
 */
class MaterialsMaterialDto(
    val id: Int,
    @field:ValidationRule(canBeNull = false) val name: String,
    val order: Int,
    val type: String,
    val image: Image,
    val interview: MaterialsInterview,
    @field:SerializedName("final_test") val finalTestResult: MaterialsTestDto,
    @field:SerializedName("test") val testResult: MaterialsTestDto,
    val event: MaterialDetailsEvent,
    val progress: MaterialsProgressDto
)
