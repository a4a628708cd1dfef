/*
 * Draws the KPI pager: tabs, swipe-to-refresh, a sync menu item and a footer with the last update
 * time. Both the swipe gesture and the sync item call the presenter's getKpiList. The presenter
 * then drives this view through setScreens, the empty-view toggles and the update-time methods.
 * The refresh spinner is cleared when pages are set and whenever either state is shown.
 */
package com.elberex.results.screens.kpi.details

import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.elberex.core.screens.InfinityPagerView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R
import com.elberex.screens.Screen

import javax.inject.Inject

class KpiDetailsPagerView @Inject constructor(private val moduleDescription: KpiModuleDescription, private val timeHandler: ElberexTimeHandler)
    : InfinityPagerView<KpiDetailsPagerPresenter>() {

    override fun getLayoutId() = R.layout.screen_kpi_pager

    override fun getTitle() = moduleDescription.title

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            setColorSchemeResources(R.color.refresh_color)
            setOnRefreshListener {
                presenter.getKpiList()
            }
        }
    }

    override fun setScreens(screens: List<Screen<*, *, *, *, *>>) {
        // Stops the pull-to-refresh spinner once new pages arrive; the presenter's progress
        // indicator is handled separately.
        super.setScreens(screens)
        root.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            isRefreshing = false
        }
    }

    /**
     * Overridden with no body, so this view performs no toolbar update of its own.
     */
    override fun updateToolbar() {
    }

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.sync) {
            presenter.getKpiList()
        }
        // The base handler still runs for every item, including sync.
        return super.onMenuItemSelected(item)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Success state: tabs shown, placeholder hidden, swipe refresh enabled.
     */
    fun hideEmptyView(){
        root.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).let {
            it.isEnabled = true
            it.isRefreshing = false
        }
        root.findViewById<View>(R.id.pager_empty_view).visibility = View.GONE
        root.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
    }

    /**
     * Error state: tabs hidden behind the placeholder; refresh stays enabled so a swipe can retry.
     */
    fun showEmptyView(){
        root.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).let {
            it.isEnabled = true
            it.isRefreshing = false
        }
        root.findViewById<View>(R.id.pager_empty_view).visibility = View.VISIBLE
        root.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
    }

    fun showUpdateTime(mills: Long) {
        root.findViewById<TextView>(R.id.kpi_kategories_footer).let {
            it.visibility = View.VISIBLE
            // Zero means no known update time and shows a fixed message instead of a formatted
            // date.
            if (mills == 0L) {
                root.findViewById<TextView>(R.id.kpi_kategories_footer).setText(R.string.myresults_kpi_no_updates_text)
            } else {
                // The date part is lowercased before both parts are placed into the localized
                // template.
                it.text = String.format(context.getString(R.string.myresults_kpi_updated_s_at_s_text, timeHandler.getDateWithoutYear(context, mills).toLowerCase(), timeHandler.getTime(context, mills)))
            }
        }
    }

    fun hideUpdateTime() {
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.GONE
    }

}
