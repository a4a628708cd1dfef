/*
 * Wraps the single event that the join and leave endpoints return.
 */
package com.elberex.core.services.events

class EventResponse(val event: EventDto)
