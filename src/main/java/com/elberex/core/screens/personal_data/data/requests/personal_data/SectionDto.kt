/*
 * Data class for one section: its id, name, order and its list of QuestionDto.
 */
package com.elberex.core.screens.personal_data.data.requests.personal_data

data class SectionDto(
    val id: Int,
    val name: String,
    val order: Int,
    val questions: List<QuestionDto>
)
