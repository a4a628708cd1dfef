/*
 * Holds an event's timetable text as one details list row.
 */
package com.elberex.events.screens.details

class TimetableItem(val timetable: String)
