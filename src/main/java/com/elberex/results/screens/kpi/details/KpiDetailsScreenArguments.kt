/*
 * Carries the optional KPI id used to open the details screen.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.screens.ScreenArguments

class KpiDetailsScreenArguments(val kpiId: Int?): ScreenArguments
