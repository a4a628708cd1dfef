/*
 * Data class pairing a name with a value string, with equality based on both fields.
 */
package com.elberex.core.screens.personal_data.data.requests.personal_data

data class AvailableValueDto(val name: String, val value: String)
