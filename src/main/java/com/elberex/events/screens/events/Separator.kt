package com.elberex.events.screens.events

/**
 * The date headers of the events list: past events, then future ones.
 */
sealed class Separator {
    object Past : Separator()
    object Future : Separator()
}
