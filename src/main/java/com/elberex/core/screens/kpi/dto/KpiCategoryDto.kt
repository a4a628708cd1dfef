/*
 * Gson model of one KPI category: its total and latest amounts, each paired with a unit string,
 * plus a display order and a last-update timestamp.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiCategoryDto(
        val id: Int,
        val name: String,
        @SerializedName("total_amount")
        val totalAmount: Int,
        val order: Int,
        @SerializedName("last_amount")
        val lastAmount: Int,
        @SerializedName("last_update")
        val lastUpdate: Long,
        @SerializedName("total_amount_unit")
        val totalAmountUnit: String,
        @SerializedName("last_amount_unit")
        val lastAmountUnit: String
)
