/*
 * Binds PlansPresenter, PlansView and EventsInteractor into a Screen under EventsRouter, passing
 * the injected parts unchanged to the base class.
 */
package com.elberex.events.screens.planing

import com.elberex.events.EventsRouter
import com.elberex.events.screens.events.EventsInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class PlansScreen @Inject constructor(
    presenter: PlansPresenter,
    view: PlansView,
    interactor: EventsInteractor
) : Screen<EventsRouter, PlansPresenter, PlansView, EventsInteractor, ScreenArguments>(
    presenter, view, interactor
)
