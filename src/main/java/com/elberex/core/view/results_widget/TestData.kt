/*
 * Wraps an array of Test entries as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

class TestData(
    val tests: Array<Test>
) : WidgetData
