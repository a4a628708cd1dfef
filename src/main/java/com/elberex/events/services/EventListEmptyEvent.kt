package com.elberex.events.services

import com.elberex.core.events.AppEvent

/**
 * An events list became empty or not empty.
 */
class EventListEmptyEvent(val isEmpty: Boolean) : AppEvent()
