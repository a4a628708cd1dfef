/*
 * Header row model holding an already formatted points string, tagged type 0.
 */
package com.elberex.results.screens.kpi.details.adapter

internal class KpiHeaderItem(val points: String
) : KpiDetailsItem(0)
