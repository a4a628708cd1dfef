/*
 * Forwards main-screen arguments to the base presenter and, when their filter is KPI, asks the
 * view to switch to the KPI tab.
 */
package com.elberex.results.screens.main

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter

class MainResultsPresenter : Presenter<ResultsAndroidRouter, MainResultsView, MainResultsInteractor, MainResultsScreenArguments>() {

    override fun setArguments(arguments: MainResultsScreenArguments?) {
        super.setArguments(arguments)
        arguments?.run {
            if (this.isShowKpiTab()) {
                view.showKpiTab()
            }
        }
    }
}
