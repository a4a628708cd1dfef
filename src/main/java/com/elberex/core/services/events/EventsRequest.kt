/*
 * Request body for the POST events call, listing the event IDs to fetch.
 */
package com.elberex.core.services.events

class EventsRequest(val events: IntArray)
