/*
 * Gson model of the KPI summary: the start and end timestamps of the period, an overall total, the
 * per-category entries and the shared info block.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiList(
        @SerializedName("kpi_start_date")
        val startDate: Long,
        @SerializedName("kpi_end_date")
        val endDate: Long,
        @SerializedName("total_amount")
        val totalAmount: Int,
        val kpi: List<KpiCategoryDto>,
        val info: KpiInformation
)
