/*
 * Gson model of one page of KPI transactions, with the total, the info block and the paging
 * metadata read from the meta field.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.data.api.PageBean
import com.google.gson.annotations.SerializedName

class KpiTransactionsList(
        @SerializedName("total_amount")
        val totalAmount: Int,
        @SerializedName("transactions")
        val transactions: List<KpiTransactionDto>,
        val info: KpiInformation,
        @SerializedName("meta")
        val meta: PageBean
)
