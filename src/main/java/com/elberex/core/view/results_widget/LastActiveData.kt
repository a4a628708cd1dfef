/*
 * Carries the last-activity value as a raw string WidgetData payload.
 */
package com.elberex.core.view.results_widget

class LastActiveData(
    val lastActive: String
) : WidgetData
