package com.elberex.data

/**
 * One reminder of a reminder type, as a module's configuration lists it: the type's name (e.g.
 * "new_material") and the seconds from an item's arrival to the reminder.
 */
class Reminder {
    var type: String = ""
    var delay: Long = 0
}
