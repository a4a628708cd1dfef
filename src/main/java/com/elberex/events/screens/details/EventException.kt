package com.elberex.events.screens.details

/**
 * An error the server answered for an event request, by its code (9000 to 9003 for sign-up and sign-off).
 */
class EventException(val code: Int) : Exception()
