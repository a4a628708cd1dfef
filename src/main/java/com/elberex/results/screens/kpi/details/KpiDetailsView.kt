/*
 * Shows the KPI transaction rows in a list with a divider on header rows and sticky headers, and
 * opens an alert with one action's details. The adapter gets the presenter for its item callbacks,
 * and the title comes from the presenter's arguments. The sync menu item reaches the presenter's
 * refresh on phones only. Rows arrive from the presenter through setData, which replaces the
 * adapter's contents.
 */
package com.elberex.results.screens.kpi.details

import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsAdapter
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import javax.inject.Inject

class KpiDetailsView @Inject constructor(@IsTablet private val isTablet: Boolean)
    : ElberexListView<KpiDetailsPresenter, KpiDetailsAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_kpi_transactions

    override fun getEmptyViewLayoutId(): Int = R.layout.layout_kpi_transactions_placeholder

    override fun createAdapter(): KpiDetailsAdapter = KpiDetailsAdapter(presenter)

    override fun getMenuResourceId(): Int = R.menu.menu_sync

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.sync -> {
                // On tablets sync skips the reload and only the base handling runs.
                if (!isTablet) presenter.onRefresh()
                super.onMenuItemSelected(menuItem)
            }
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    public fun showKpiDetailAlert(title: String, message:String)
    {
    // The single close button only dismisses the dialog.
    AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.common_close_button) { _, _ -> }
            .show()
    }

    /**
     * With swipe off, reloading happens through the sync item or when the screen is shown again.
     */
    override fun isSwipeEnabled(): Boolean = false

    override fun bindView(view: View) {
        super.bindView(view)
        // The divider is drawn only for header positions, and only while the adapter has rows.
        getRecyclerView()
            .addItemDecoration(StubLineDecorator(context) { _, position ->
                adapter.itemCount > 0 && adapter.isHeader(position)
            })
        // Keeps the current header pinned at the top while the list scrolls.
        getRecyclerView()
            .addItemDecoration(StickHeaderItemDecoration(adapter))
    }

    override fun getTitle(): String? = presenter.arguments.title

    fun setData(kpiList: List<KpiDetailsItem>) {
        adapter.setData(kpiList)
    }

    fun addData(kpiList: List<KpiDetailsItem>){
        adapter.addData(kpiList)
    }

    fun showConnectionError(){
        // A long notice on the root view; the presenter calls it on phones only.
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

}
