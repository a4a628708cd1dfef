package com.elberex.core.screens.profile

import com.elberex.core.view.results_widget.Widget

/**
 * Orders the dashboard's widgets by their order field.
 */
class ShowProgressComparator : Comparator<Widget> {
    override fun compare(first: Widget, second: Widget) = first.order.compareTo(second.order)
}
