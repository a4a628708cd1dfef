package com.elberex.core.screens.personal_data.data.beans

import java.util.GregorianCalendar

/**
 * A date answer. The picked day is kept for display, and the value sent is that day's start as
 * Unix seconds.
 */
class DateLongValue : Value() {
    var year = 0
    var month = 0
    var day = 0

    /**
     * Month is zero-based, as DatePickerDialog gives it.
     */
    fun setValue(year: Int, month: Int, day: Int) {
        value = (GregorianCalendar(year, month, day).timeInMillis / 1000).toString()
    }
}
