/*
 * Data class wrapping a list of SectionDto in a single sections field.
 */
package com.elberex.core.screens.personal_data.data.requests.personal_data

data class Section(val sections: List<SectionDto>)
