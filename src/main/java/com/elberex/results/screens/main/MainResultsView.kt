/*
 * Takes the pager's title from the results module description and can jump the pager to its second
 * page, the KPI tab.
 */
package com.elberex.results.screens.main

import com.elberex.core.screens.PagerAndroidView
import com.elberex.results.ResultsModuleDescription
import javax.inject.Inject

class MainResultsView @Inject constructor(private val moduleDescription: ResultsModuleDescription) : PagerAndroidView<MainResultsPresenter>() {

    override fun getTitle(): String? = moduleDescription.title

    fun showKpiTab() {
        // Only an empty adapter is checked for; page index 1 exists only when KPI is enabled.
        if (pagerAdapter.count > 0) {
            pagerView.setCurrentItem(1, false)
        }
    }
}
