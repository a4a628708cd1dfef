/*
 * Loads the KPI list when the screen is shown, refreshed or synced, and turns it into one details
 * page per KPI plus a leading page for all KPIs. Each load runs on the io scheduler and shows
 * progress until it finishes. On success it fills the pager and the footer; on failure it shows an
 * error and the empty view. Only the first successful load scrolls to the KPI named in the screen
 * arguments.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.string
import com.elberex.results.R
import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class KpiDetailsPagerPresenter @Inject constructor(@IsTablet private val isTablet: Boolean) : Presenter<ResultsAndroidRouter, KpiDetailsPagerView, KpiDetailsPagerInteractor, KpiDetailsScreenArguments>() {

    /**
     * Cleared after the first successful load, so later refreshes keep the user's current tab
     * instead of jumping back to the argument KPI.
     */
    private var needScroll: Boolean = true

    override fun showed() {
        super.showed()
        getKpiList()
    }

    fun isTablet() = isTablet

    fun getKpiList() {
        addDisposable(interactor.getKpiList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { t1, t2 ->
                    if (t1 != null) {
                        // On tablets the footer is hidden and the update time is not shown.
                        if (isTablet()) {
                            view.hideUpdateTime()
                        } else {
                            view.showUpdateTime(t1.success.endDate)
                        }
                        val module = (screen as KpiDetailsPagerScreen).module
                        // Sorting by id fixes the tab order across refreshes; the scroll lookup
                        // below indexes into this same sorted list.
                        val sortedList = t1.success.kpi.sortedBy { it.id }
                        val kpiScreens = sortedList.map {
                                    val screen = module.assembleScreenUnsafe(KpiDetailsScreen::class.java)
                                    screen.arguments = KpiDetailsArguments(it.name, it.id)
                                    screen
                                }.toMutableList()
                        val additionalScreen = module.assembleScreenUnsafe(KpiDetailsScreen::class.java)
                        additionalScreen.arguments = KpiDetailsArguments(view.context.string(R.string.common_all_text), null)
                        // Inserting at index 0 shifts every KPI page one place right, which is why
                        // the scroll target adds one.
                        kpiScreens.add(0,additionalScreen)
                        view.setScreens(kpiScreens)
                        if (needScroll){
                            needScroll=false
                            arguments.kpiId?.let {
                                val kpiPosition = sortedList.indexOfFirst { kpiDto-> kpiDto.id==it.toInt() }
                                // Example: argument id 7 at sorted index 2 scrolls to page 3. If
                                // no KPI matches, indexOfFirst gives -1 and the scroll goes to
                                // page 0, the combined page.
                                view.scrollTo(kpiPosition+1)
                            }
                        }
                        view.hideEmptyView()
                    } else if (t2 != null) {
                        // Passing 0 makes the footer show the no-updates text.
                        view.showUpdateTime(0)
                        view.showConnectionError()
                        view.showEmptyView()
                    }
                })
    }


}
