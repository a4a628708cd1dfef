/*
 * Asks the app-wide EventsProvider whether a date with a given id is known.
 */
package com.elberex.events.screens.home

import com.elberex.core.app.BaseApp
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor

class EventsHomeInteractor : Interactor() {

    private val eventsProvider: EventsProvider =
            BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java)

    fun isDateExists(id: Int): Boolean {
        // The result is true only when getDate returns a positive value; 0 or less counts as
        // absent.
        return eventsProvider.getDate(id) > 0
    }
}
