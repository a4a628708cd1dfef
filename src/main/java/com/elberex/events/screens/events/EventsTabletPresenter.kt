/*
 * Keeps the tablet dual-pane layout's empty state in step with the events list. The layout starts
 * empty when the view is created. Only while shown, the presenter listens on EventsUpdateBus for
 * EventListEmptyEvent and calls the view's onEmpty or onNotEmpty; it ignores other bus events.
 */
package com.elberex.events.screens.events

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventListEmptyEvent
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class EventsTabletPresenter @Inject constructor(
    private val eventsBus: EventsUpdateBus,
) : DualPanePresenter<EventsRouter, EventsTabletView, Interactor, ScreenArguments>(), AppEventListener {

    override fun viewCreated() {
        super.viewCreated()
        // Stays empty until the list reports otherwise.
        view.onEmpty()
    }

    override fun showed() {
        super.showed()
        eventsBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        eventsBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        if(event is EventListEmptyEvent) {
            when (event.isEmpty) {
                true -> view.onEmpty()
                false -> view.onNotEmpty()
            }
        }
    }
}
