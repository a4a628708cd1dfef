/*
 * Lays out the tablet KPI screen, takes its title from the module description and uses the left
 * pane's view as its menu. updateFooter makes the footer visible and shows the last update's date
 * and time, or a no-updates text when the time is 0.
 */
package com.elberex.results.screens.kpi.category.tablet

import android.view.View
import android.widget.TextView
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.KpiModuleDescription
import com.elberex.results.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class KpiTabletView @Inject constructor(
        val timeHandler: ElberexTimeHandler,
        val moduleDescription: KpiModuleDescription) : DualPaneView<KpiTabletPresenter>() {

    override fun getLayoutId() = R.layout.screen_kpi_tablet

    override fun getTitle() = moduleDescription.title

    override fun menuView(): AndroidView<out Presenter<*, *, *, *>> {
        // The cast expects the screen to be a DualPaneScreen, as KpiTabletScreen is.
        return screen.let { it as DualPaneScreen<*, *, *, *, *> }.left.view
    }

    fun updateFooter(mills: Long) {
        root.findViewById<TextView>(R.id.kpi_update_footer).visibility = View.VISIBLE
        if (mills == 0L) {
            root.findViewById<TextView>(R.id.kpi_update_footer).setText(R.string.myresults_kpi_no_updates_text)
        } else {
            // The date is shown without the year and lowercased before it goes into the template
            // together with the time.
            root.findViewById<TextView>(R.id.kpi_update_footer).text = String.format(context.getString(R.string.myresults_kpi_updated_s_at_s_text, timeHandler.getDateWithoutYear(context, mills).toLowerCase(), timeHandler.getTime(context, mills)))
        }
    }

}
