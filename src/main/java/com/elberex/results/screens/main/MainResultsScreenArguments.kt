/*
 * Holds the result filter the main results screen opens with; Kpi selects that tab.
 */
package com.elberex.results.screens.main

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

class MainResultsScreenArguments(val filter: ResultType) : ScreenArguments {
    fun isShowKpiTab() = filter == ResultType.Kpi
}
