package com.elberex.core.view.results_widget

/**
 * Dashboard card shown instead of the widgets: reason 0 no internet, 1 no widgets.
 */
class OfflineWidget(val reason: Int) : Widget(0, "", 0, "offline", object : WidgetData {})
