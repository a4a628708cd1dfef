package com.elberex

import com.elberex.data.Reminder

/**
 * Keeps, per reminder type, the registered periods and the ids of the items a reminder was fired
 * for.
 */
class ReminderManager {
    private val reminders = HashMap<Int, List<Reminder>>()
    private val firedIds = HashMap<Int, MutableSet<Int>>()

    fun registerReminders(type: Int, reminders: List<Reminder>) {
        this.reminders[type] = reminders
    }

    fun fireEvent(type: Int, id: Int) {
        firedIds.getOrPut(type) { HashSet() }.add(id)
    }
}
