/*
 * Payload of the event-list endpoints, holding the parsed EventDto objects.
 */
package com.elberex.core.services.events

class EventsResponse(val events: List<EventDto>)
