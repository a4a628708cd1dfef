/*
 * Formats millisecond timestamps for event display. Days are shown as day and short month name, or
 * as the today text. Times are shown as 24-hour hours and minutes, both in the default locale.
 * Being a singleton, it shares one set of formatters.
 */
package com.elberex.events.screens.details

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.di.AppContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventTimeFormatter @Inject constructor(
    @AppContext val context: Context
) {

    private val dayFormatter = SimpleDateFormat("d MMM", Locale.getDefault())
    private val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * The calendar data is taken from the application's assembly once, when the formatter is
     * created.
     */
    private val calendarData: EventsCalendarData = BaseApp.getApplication().assembly.getInstance(EventsCalendarData::class.java)

    fun formatDay(time: Long): String {
        // setTarget must be called before isToday is read, because isToday is checked against the
        // target set here.
        calendarData.setTarget(time)
        return if (calendarData.isToday) {
            context.string(R.string.events_today_text)
        } else {
            dayFormatter.format(Date(time))
        }
    }

    /**
     * For example, 3600000 ms prints as an hour and minute value in the device's time zone.
     */
    fun formatTime(time: Long): String {
        return timeFormatter.format(Date(time))
    }
}
