/*
 * Wraps an array of Discover entries as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

class DiscoverData(
    val discovers: Array<Discover>
) : WidgetData
