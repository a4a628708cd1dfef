/*
 * Question fields with snake_case names, an integer is_required flag and a non-null hint.
 */
package com.elberex.core.screens.personal_data.data.requests.personal_data

class QuestionDto(
    val id: Int,
    val type: String,
    val name: String,
    val hint: String,
    val order: Int,
    val is_required: Int,
    val available_values: List<AvailableValueDto>
)
