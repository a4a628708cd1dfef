/*
 * Pager screen holding an events page and a plans page, with dual-pane variants used on tablets
 * through the injected isTablet flag. The view reports page changes through the presenter to
 * setPageSelected, which records the current index. setArguments then uses that index to pick
 * which page's pane gets incoming arguments.
 */
package com.elberex.events.screens.home

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.events.EventsRouter
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.events.EventsScreen
import com.elberex.events.screens.events.EventsTabletScreen
import com.elberex.events.screens.planing.PlansScreen
import com.elberex.events.screens.planing.PlansTabletScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen

import javax.inject.Inject

class EventsHomeScreen @Inject constructor(presenter: EventsHomePresenter, view: EventsHomeView, interactor: EventsHomeInteractor, @IsTablet private val isTablet: Boolean)
    : PagerAndroidScreen<EventsRouter, EventsHomePresenter, EventsHomeView, EventsHomeInteractor, ScreenArguments>(presenter, view, interactor) {

    /**
     * Index into getScreens() of the page selected last. It stays 0, the events page, until the
     * pager reports a change.
     */
    private var lastScreenPosition: Int = 0

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> {
        // Order matters: index 0 is events and index 1 is plans, the page that
        // EventsHomeView.showPlansTab selects.
        return if (isTablet) {
            arrayOf(EventsTabletScreen::class.java, PlansTabletScreen::class.java)
        } else {
            arrayOf(EventsScreen::class.java, PlansScreen::class.java)
        }

    }

    override fun setArguments(args: ScreenArguments?) {
        super.setArguments(args)

        when {
            // Details go to the right pane of the current page when it is a DualPaneScreen; otherwise
            // they are not routed further.
            args is EventDetailsArguments -> (getScreens()[lastScreenPosition] as? DualPaneScreen<*, *, *, *, *>)?.setArgumentsToRight(args)
            arguments is DeeplinkEventsArguments -> (getScreens()[lastScreenPosition] as? DualPaneScreen<*, *, *, *, *>)?.setArgumentsToLeft(args)
        }

    }

    fun setPageSelected(position: Int) {
        lastScreenPosition = position
    }

}
