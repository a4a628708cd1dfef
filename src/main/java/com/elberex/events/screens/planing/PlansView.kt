/*
 * Android list view for plans, built on EventsAndroidView with an EventsAdapter that reports back
 * to PlansPresenter. After the base binding it hides the scroller, and it supplies the plans title
 * and the events menu while adding no item decorator.
 */
package com.elberex.events.screens.planing

import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.events.EventsAdapter
import com.elberex.events.screens.events.EventsAndroidView
import javax.inject.Inject

class PlansView @Inject constructor(@IsTablet isTablet: Boolean) : EventsAndroidView<PlansPresenter>(isTablet) {

    override fun createAdapter(): EventsAdapter<PlansPresenter> {
        return EventsAdapter(presenter)
    }

    override fun bindView(view: View) {
        super.bindView(view)

        // Runs after super.bindView so the base layout is bound first; the layout must contain
        // R.id.scroller or this throws.
        val scroller = view.findViewById<View>(R.id.scroller)
        scroller.visibility = View.GONE
    }

    override fun getTitle(): String {
        return context.string(R.string.events_plans_subsection_title)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_events
    }

    override fun addDecorator() {
        // Nothing
    }
}
