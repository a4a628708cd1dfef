/*
 * Assembles the KPI details pager from its presenter, view and interactor. The presenter casts its
 * screen to this type to reach the module that builds the per-KPI child screens.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.screens.InfinityPagerAndroidScreen
import com.elberex.results.ResultsAndroidRouter

import javax.inject.Inject

class KpiDetailsPagerScreen @Inject constructor(presenter: KpiDetailsPagerPresenter,
                                                view: KpiDetailsPagerView,
                                                interactor: KpiDetailsPagerInteractor)
    : InfinityPagerAndroidScreen<ResultsAndroidRouter, KpiDetailsPagerPresenter, KpiDetailsPagerView, KpiDetailsPagerInteractor, KpiDetailsScreenArguments>(presenter, view, interactor)
