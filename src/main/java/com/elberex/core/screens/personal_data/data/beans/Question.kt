/*
 * Immutable question fields (only hint may be null) plus a mutable answer Value, which starts as a
 * fresh Value whose string is null; the companion constants TRUE and FALSE give 1 and 0 as integer
 * flags.
 */
package com.elberex.core.screens.personal_data.data.beans

import com.elberex.core.screens.personal_data.data.requests.personal_data.AvailableValueDto

class Question(
    val id: Int,
    val groupId: Int,
    val type: String,
    val name: String,
    val hint: String?,
    val order: Int,
    val isRequired: Boolean,
    val availableValues: List<AvailableValueDto>
) {
    var value: Value = Value()

    companion object {
        const val TRUE = 1
        const val FALSE = 0
    }
}
