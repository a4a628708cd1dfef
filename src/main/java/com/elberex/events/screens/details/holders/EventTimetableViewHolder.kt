/*
 * Shows a TimetableItem's timetable text in the row's timetable view, for the event details list
 * driven by EventDetailsPresenter.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.TextView
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.TimetableItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The event's timetable text.
 */
class EventTimetableViewHolder(view: View, presenter: EventDetailsPresenter) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    override fun refreshState(actualData: Any?) {
        // Any other item leaves the view untouched, so a reused holder keeps whatever text it
        // showed before.
        if (actualData is TimetableItem) {
            itemView.findViewById<TextView>(R.id.timetable).text = actualData.timetable
        }
    }
}
