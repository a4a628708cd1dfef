/*
 * Callbacks and state that the events list and its controls need from the presenter: event clicks,
 * participation, row selection, filtering, search query, expand or collapse, and empty or
 * non-empty notifications.
 */
package com.elberex.events.screens.events

import com.elberex.core.services.events.EventDto

interface EventsClickListener {
    fun onParticipateClick(position: Int, event: EventDto)

    fun onEventClick(eventDto: EventDto)

    fun onSelect(position: Int, isSelected: Boolean)

    fun isEventSelected(adapterPosition: Int): Boolean

    fun onFilterApplied()

    fun onFilterClick()

    fun onEmpty()

    fun onNotEmpty()

    val isFiltered: Boolean

    fun queryChanged(query: String)

    fun onExpanded()

    fun onCollapsed()

    val searchQuery: CharSequence

}
