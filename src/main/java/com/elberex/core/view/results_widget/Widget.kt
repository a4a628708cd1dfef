/*
 * Open base pairing id, name, order and a type string with a WidgetData payload.
 */
package com.elberex.core.view.results_widget

open class Widget(
    val id: Int,
    val name: String,
    val order: Int,
    val type: String,
    val data: WidgetData
)
