/*
 * Pager view for the events section that relays page changes to the presenter and can jump
 * straight to the plans page.
 */
package com.elberex.events.screens.home

import com.elberex.core.screens.PagerAndroidView
import com.elberex.core.string
import com.elberex.events.R

class EventsHomeView : PagerAndroidView<EventsHomePresenter>() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        presenter.onPageSelected(position)
    }

    fun showPlansTab() {
        pagerView.currentItem = 1
    }

    override fun getTitle(): String {
        return context.string(R.string.events_section_title)
    }

}
