/*
 * Derives display values from one target instant. setTarget stores the time in a shared Date and
 * Calendar and takes a snapshot of the current time. The getters then read the day, month name,
 * formatted time and same-day status from that stored state, so setTarget must be called first.
 */
package com.elberex.events.screens.details

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Singleton

@Singleton
class EventsCalendarData {
    private val target: Calendar = Calendar.getInstance()
    private val now: Calendar = Calendar.getInstance()
    private val date = Date()
    private val months: Array<String> = DateFormatSymbols().months

    private val dateFormat = SimpleDateFormat("HH:mm, EEE", Locale.getDefault())
    val targetTimeString: String
        get() = String.format(Locale.getDefault(), "%s", dateFormat.format(date))

    /**
     * @param time time in milliseconds
     */
    fun setTarget(time: Long) {
        date.time = time
        target.time = date
        now.timeInMillis = System.currentTimeMillis()
    }

    val targetDay: Int
        get() = target.get(Calendar.DAY_OF_MONTH)

    val targetMonthName: String
        get() = months[target.get(Calendar.MONTH)]

    /**
     * Compares against the now snapshot taken in setTarget, not the clock at read time.
     */
    val isToday: Boolean
        get() = target.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)


}
