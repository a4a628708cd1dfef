package com.elberex.core.view.results_widget

/**
 * Payload of a dashboard widget; WidgetDataDeserializer picks the concrete type.
 */
interface WidgetData
