package com.elberex.events

import com.elberex.modules.ModuleArguments

/**
 * Opens the event with the given id; isSkipHomeScreen is true when a link asks to skip the home screen.
 */
class EventsModuleArguments(val id: Int, val isSkipHomeScreen: Boolean) : ModuleArguments
