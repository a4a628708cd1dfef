/*
 * Supplies one shared Android app event bus for injection, built with the application context.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.events.AndroidAppEventBus
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsUpdateBus @Inject constructor(@AppContext context: Context) : AndroidAppEventBus(context)
