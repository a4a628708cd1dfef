/*
 * Wires the presenter, view and interactor into one screen. A tablet host can register a listener
 * that the presenter notifies about selected KPI ids and update times.
 */
package com.elberex.results.screens.kpi.category

import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.category.tablet.KpiTabletUpdateListener
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class KpiCategoriesScreen @Inject constructor(router: ResultsAndroidRouter,
                                              presenter: KpiCategoriesPresenter,
                                              view: KpiCategoriesView,
                                              interactor: KpiCategoriesInteractor) : Screen<ResultsAndroidRouter, KpiCategoriesPresenter, KpiCategoriesView, KpiCategoriesInteractor, ScreenArguments>(presenter, view, interactor) {

    /**
     * Replaces any earlier listener, because the presenter holds only one.
     */
    fun addUpdateListener(listener: KpiTabletUpdateListener) {
        presenter.updateLister = listener
    }
}
