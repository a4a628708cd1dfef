/*
 * Shows the category list and the KPI details side by side on tablets. After bind, this screen
 * registers itself as an update listener on the left pane. From then on, a new update time goes to
 * the view's footer, and a new KPI id becomes fresh details arguments for the right pane.
 */
package com.elberex.results.screens.kpi.category.tablet

import com.elberex.modules.ModuleArguments
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.category.KpiCategoriesScreen
import com.elberex.results.screens.kpi.details.KpiDetailsArguments
import com.elberex.results.screens.kpi.details.KpiDetailsScreen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class KpiTabletScreen @Inject constructor(
        presenter: KpiTabletPresenter,
        view: KpiTabletView,
        interactor: KpiTabletInteractor) :
        DualPaneScreen<ResultsAndroidRouter, KpiTabletPresenter, KpiTabletView, KpiTabletInteractor, ScreenArguments>(presenter, view, interactor), KpiTabletUpdateListener {

    override fun getLeftScreenClass(): Class<KpiCategoriesScreen> = KpiCategoriesScreen::class.java

    override fun getRightScreenClass() : Class<KpiDetailsScreen> = KpiDetailsScreen::class.java

    override fun bind(module: ScreenModule<ResultsAndroidRouter, out ModuleArguments>?) {
        super.bind(module)
        (left as KpiCategoriesScreen).addUpdateListener(this)
    }

    override fun updateTimeMills(mills: Long) = view.updateFooter(mills)

    /**
     * A null kpiId is passed on unchanged, and the first argument of KpiDetailsArguments is always
     * null here.
     */
    override fun updateKpiId(kpiId: Int?) {
        (right as KpiDetailsScreen).arguments = KpiDetailsArguments(
                null,
                kpiId
        )
    }

}
