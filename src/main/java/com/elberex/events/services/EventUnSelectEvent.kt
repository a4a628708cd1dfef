package com.elberex.events.services

import com.elberex.core.events.AppEvent

/**
 * The selected event is no longer in the list, so its details are cleared.
 */
class EventUnSelectEvent : AppEvent()
