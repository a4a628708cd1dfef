/*
 * Gson model of one KPI transaction, naming its KPI by both id and name; comment may be null.
 */
package com.elberex.core.screens.kpi.dto

import com.google.gson.annotations.SerializedName

class KpiTransactionDto(
        val id: Int,
        @SerializedName("kpi_id")
        val kpiId: Int,
        @SerializedName("kpi_name")
        val kpiName: String,
        val amount: Int,
        val date: Long,
        val comment: String?,
        val unit: String
)
