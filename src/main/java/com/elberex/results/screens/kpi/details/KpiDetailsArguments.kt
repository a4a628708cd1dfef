/*
 * Carries one details page's tab title and optional KPI id; a null id marks the combined page.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.screens.ScreenArguments

class KpiDetailsArguments(val title: String?, val kpiId: Int?) : ScreenArguments
