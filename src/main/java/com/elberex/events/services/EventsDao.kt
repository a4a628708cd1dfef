/*
 * Provides one shared handle to the "events" database. It is built with the application context at
 * schema version 2 and maps EventDto as its only table.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsDao @Inject constructor(@AppContext context: Context) : AndroidDaoProvider(context, "events", null,
        version) {

    companion object {
        private const val version = 2
    }

    override fun getTables(): Array<Class<*>> {
        return arrayOf(EventDto::class.java)
    }
}
