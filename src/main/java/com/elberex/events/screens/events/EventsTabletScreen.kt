/*
 * Builds the tablet events screen as two panes, with EventsScreen on the left and
 * EventDetailsScreen on the right, coordinated by EventsTabletPresenter.
 */
package com.elberex.events.screens.events

import com.elberex.core.string
import com.elberex.events.EventsRouter
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

open class EventsTabletScreen @Inject constructor(
        presenter: EventsTabletPresenter,
        view: EventsTabletView,
        interactor: Interactor
) : DualPaneScreen<EventsRouter, EventsTabletPresenter, EventsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> {
        return EventsScreen::class.java
    }

    override fun getRightScreenClass(): Class<EventDetailsScreen> {
        return EventDetailsScreen::class.java
    }

    /**
     * Read from string resources through the view's activity on each call; it is open so
     * subclasses may return another title.
     */
    open fun getTitle(): String = view.activity.string(R.string.events_section_title)
}
