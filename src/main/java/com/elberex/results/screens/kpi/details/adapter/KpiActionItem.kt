/*
 * Row model for one scored action; type 2 makes the adapter render it as a plain, non-header row.
 */
package com.elberex.results.screens.kpi.details.adapter

class KpiActionItem(
        val title: String,
        val update: Long,
        val description: String?,
        val points: Int,
        val unit: String
) : KpiDetailsItem(2)
