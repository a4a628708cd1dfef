/*
 * Renders the KPI categories screen with swipe enabled and a sync menu item that reloads. The
 * adapter shows the items the presenter sets. A footer under the list shows the last update time
 * on phones and is hidden on tablets. The view also passes selection changes to the adapter and
 * shows a connection error notice.
 */
package com.elberex.results.screens.kpi.category

import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R
import javax.inject.Inject

class KpiCategoriesView @Inject constructor(private val timeHandler: ElberexTimeHandler,
                                            private val moduleDescription: KpiModuleDescription)
    : ElberexListView<KpiCategoriesPresenter, KpiCategoriesAdapter>() {

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Sync reloads but still falls through to the base handling, whose result is returned for
     * every item.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.sync) {
            presenter.onRefresh()
        }
        return super.onMenuItemSelected(menuItem)
    }

    override fun bindView(view: View?) {
        super.bindView(view)
        // Draws the stub line only under type-0 items that are not the last one
        root.findViewById<RecyclerView>(R.id.list).addItemDecoration(StubLineDecorator(context, { _, position ->
            adapter.getItemViewType(position) == 0 && position != adapter.itemCount - 1
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_kpi_categories
    }

    /**
     * The title is the module description's title, not a string specific to this screen.
     */
    override fun getTitle(): String {
        return moduleDescription.title
    }

    override fun createAdapter(): KpiCategoriesAdapter {
        return KpiCategoriesAdapter(presenter)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_sync
    }

    fun setData(kpiCategories: List<KpiCategoryItem>) {
        adapter.data = kpiCategories
    }

    /**
     * Zero means no known update time, as on the error path, and shows the no-updates text.
     * Otherwise the date without the year is lowercased and combined with the time.
     */
    fun showUpdateTime(mills: Long) {
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.VISIBLE
        if (mills == 0L) root.findViewById<TextView>(R.id.kpi_kategories_footer).setText(R.string.myresults_kpi_no_updates_text)
        else root.findViewById<TextView>(R.id.kpi_kategories_footer).text = String.format(context.getString(R.string.myresults_kpi_updated_s_at_s_text, timeHandler.getDateWithoutYear(context, mills).toLowerCase(), timeHandler.getTime(context, mills)))
    }

    fun hideUpdateTime() {
        root.findViewById<TextView>(R.id.kpi_kategories_footer).visibility = View.GONE
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * A null id refreshes the first row, as updateItemById handles it.
     */
    fun updateSelected(selectedId: Int?) {
        adapter.updateItemById(selectedId)
    }

}
