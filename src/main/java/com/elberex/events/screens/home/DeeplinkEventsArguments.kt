package com.elberex.events.screens.home

import com.elberex.screens.ScreenArguments

/**
 * The id of an event opened by a link, to be selected in the list.
 */
class DeeplinkEventsArguments(val id: Int) : ScreenArguments
