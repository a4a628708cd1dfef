/*
 * Gson model of KPI totals that can be used as WidgetData, in which only totalAmount may be null.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.view.results_widget.WidgetData
import com.google.gson.annotations.SerializedName

class KpiInfoDto(
        @SerializedName("total_amount")
        val totalAmount: Int?,
        @SerializedName("last_amount")
        val lastAmount: Int,
        @SerializedName("last_update")
        val lastUpdate: Long) : WidgetData
