/*
 * Tablet container built on EventsTabletScreen with the shared events tablet presenter and view.
 * It names PlansScreen as the left-hand screen and takes its title from the plans subsection
 * string.
 */
package com.elberex.events.screens.planing

import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.events.EventsTabletPresenter
import com.elberex.events.screens.events.EventsTabletScreen
import com.elberex.events.screens.events.EventsTabletView
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class PlansTabletScreen @Inject constructor(
    presenter: EventsTabletPresenter,
    view: EventsTabletView,
    interactor: Interactor
) :
    EventsTabletScreen(presenter, view, interactor) {
    /**
     * The base class creates the left pane from this class, so the plans list appears there.
     */
    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> {
        return PlansScreen::class.java
    }

    override fun getTitle(): String {
        return view.context.string(R.string.events_plans_subsection_title)
    }
}
