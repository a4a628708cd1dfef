/*
 * Holds the title, date and two flags for a header row.
 */
package com.elberex.events.screens.details

class TitleItem(val title: String, val date: Long, val isRequired: Boolean, val isOnline: Boolean)
