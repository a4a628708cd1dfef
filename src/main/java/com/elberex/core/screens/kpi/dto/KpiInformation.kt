/*
 * Gson model of the info block that both KPI responses carry: an info text plus the date, amount
 * and unit of the last transaction, usable as WidgetData.
 */
package com.elberex.core.screens.kpi.dto

import com.elberex.core.view.results_widget.WidgetData
import com.google.gson.annotations.SerializedName

class KpiInformation(
        @SerializedName("info_string")
        val infoString: String,
        @SerializedName("last_transaction_date")
        val lastTransactionDate: Long,
        @SerializedName("last_transaction_amount")
        val lastTransactionAmount: Int,
        @SerializedName("last_transaction_amount_unit")
        val lastTransactionAmountUnit: String
) : WidgetData
