/*
 * An app event carrying one event record and a view-refresh flag.
 */
package com.elberex.events.services

import com.elberex.core.events.AppEvent
import com.elberex.core.services.events.EventDto

class EventUpdateListEvent(
        val event: EventDto,
        val refreshView: Boolean
) : AppEvent()
