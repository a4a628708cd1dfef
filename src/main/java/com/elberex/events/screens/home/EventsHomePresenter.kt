/*
 * Home presenter that passes pager page changes to the screen and picks the starting tab for
 * deeplink arguments.
 */
package com.elberex.events.screens.home

import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

class EventsHomePresenter : Presenter<EventsRouter, EventsHomeView, EventsHomeInteractor, ScreenArguments>() {
    
    fun onPageSelected(position: Int) {
        (screen as EventsHomeScreen).setPageSelected(position)
    }

    override fun viewCreated() {
        super.viewCreated()
    }

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        // Any other argument type stops here, once the base class has handled it.
        val deeplinkEventsArguments = arguments as? DeeplinkEventsArguments ?: return
        // If the deeplinked date id is unknown, the pager switches to page 1, the plans page.
        if (!interactor.isDateExists(deeplinkEventsArguments.id)) {
            view.showPlansTab()
        }

    }

}
