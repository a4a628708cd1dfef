/*
 * Binds the events list view, presenter and interactor into one injected Screen that is routed by
 * EventsRouter and takes plain ScreenArguments.
 */
package com.elberex.events.screens.events

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class EventsScreen @Inject constructor(
    view: EventsAndroidView<EventsPresenter>,
    presenter: EventsPresenter,
    interactor: EventsInteractor
): Screen<EventsRouter, EventsPresenter, EventsAndroidView<EventsPresenter>, EventsInteractor, ScreenArguments>(presenter, view, interactor)
