package com.elberex.core.view.results_widget

import java.io.Serializable

/**
 * Payload of a dashboard widget; WidgetDataDeserializer picks the concrete type. Serializable, as
 * ProfileDataBean stores the chief and the personal-data status as serialized blobs.
 */
interface WidgetData : Serializable
