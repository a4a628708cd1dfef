/*
 * One row of the KPI category list: type holds the header or element constant below, and the
 * amounts and timestamps fill in the row's text.
 */
package com.elberex.results.screens.kpi.category

class KpiCategoryItem (
        val type: Int,
        val id: Int,
        val title: String,
        val lastAmount: Int,
        val lastAmountUnit: String,
        val totalAmount: Int,
        val totalAmountUnit: String,
        val startUpdate: Long,
        val lastUpdate: Long) {

    companion object {
        // Row types of the category list
        const val header = 0
        const val element = 1
    }
}
