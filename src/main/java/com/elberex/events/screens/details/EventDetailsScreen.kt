/*
 * Binds the event details view, presenter and interactor into one injectable screen for the events
 * router, taking EventDetailsArguments.
 */
package com.elberex.events.screens.details

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class EventDetailsScreen @Inject constructor(
        view: EventDetailsView,
        presenter: EventDetailsPresenter,
        interactor: EventDetailsInteractor
) : Screen<EventsRouter, EventDetailsPresenter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(presenter, view, interactor)
