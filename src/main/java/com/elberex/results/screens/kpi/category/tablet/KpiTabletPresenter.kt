package com.elberex.results.screens.kpi.category.tablet

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/**
 * The KPI split view's own presenter and interactor do nothing: its panes talk through the screen.
 */
class KpiTabletPresenter : DualPanePresenter<ResultsAndroidRouter, KpiTabletView, KpiTabletInteractor, ScreenArguments>()

class KpiTabletInteractor : Interactor()
