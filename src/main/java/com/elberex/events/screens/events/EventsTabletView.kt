/*
 * Tablet view for the events list, laid out as two panes. The right pane and the divider are
 * hidden or shown as the list reports being empty or not. The menu and title come from the owning
 * screen.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.FrameLayout

import com.elberex.events.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.elberex.screens.types.base.presenter.Presenter

open class EventsTabletView : DualPaneView<EventsTabletPresenter>(), OnEmptyListener {

    /**
     * With no items there is nothing to show in detail, so the right pane and its divider are set
     * to GONE.
     */
    override fun onEmpty() {
        root.findViewById<FrameLayout>(R.id.screen_right).visibility = View.GONE
        root.findViewById<View>(R.id.divider).visibility = View.GONE
    }

    override fun onNotEmpty() {
        root.findViewById<FrameLayout>(R.id.screen_right).visibility = View.VISIBLE
        root.findViewById<View>(R.id.divider).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_events_dualpane
    }

    override fun menuView(): AndroidView<out Presenter<*, *, *, *>> {
        return (screen as DualPaneScreen<*, *, *, *, *>).left.view
    }

    override fun getTitle(): String {
        return (screen as EventsTabletScreen).getTitle()
    }
}
