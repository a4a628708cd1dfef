/*
 * Wires the KPI details presenter, view and interactor into one screen and stops the presenter's
 * requests whenever back navigation is checked.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class KpiDetailsScreen @Inject constructor(presenter: KpiDetailsPresenter,
                                           view: KpiDetailsView,
                                           interactor: KpiDetailsInteractor)
    : Screen<ResultsAndroidRouter, KpiDetailsPresenter, KpiDetailsView, KpiDetailsInteractor,
        KpiDetailsArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        // The requests are dropped before the base class decides, whatever it answers.
        this.presenter.onBackPressed()
        return super.canGoBack()
    }

}
