/*
 * Mirrors Widget's fields but with nullable order; data is a PersonalDataStatus.
 */
package com.elberex.core.view.results_widget

class PersonalData(
    val id: Int,
    val name: String,
    val order: Int?,
    val type: String,
    val data: PersonalDataStatus
) : WidgetData
