package com.elberex.results.screens.kpi.details.adapter

/**
 * A day's row: its date (seconds) and the sum of its transactions' points.
 */
class KpiDateItem(val date: Long, var points: Int) : KpiDetailsItem(1)
