/*
 * Callbacks from the category list to the tablet screen that implements them.
 */
package com.elberex.results.screens.kpi.category.tablet

interface KpiTabletUpdateListener {
    fun updateTimeMills(mills: Long)
    fun updateKpiId(kpiId: Int?)
}
