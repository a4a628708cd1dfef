/*
 * Loads KPI categories each time the screen is shown or refreshed, and turns the response into a
 * header item followed by category items sorted by name. On tablets a click selects a category and
 * passes its id to the update listener, which also gets the period end time after each load. On
 * phones a click opens the details screen, and the end time goes to the footer. selectedId is
 * shared by clicks, reloads and the adapter's highlight check.
 */
package com.elberex.results.screens.kpi.category

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.category.tablet.KpiTabletUpdateListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class KpiCategoriesPresenter @Inject constructor(@IsTablet val isTablet: Boolean,
                                                 val eventBus: AppEventBus) : ListPresenter<ResultsAndroidRouter, KpiCategoriesView, KpiCategoriesInteractor, ScreenArguments>() {
    var updateLister: KpiTabletUpdateListener? = null
    var selectedId: Int? = null

    /**
     * Only true on tablets, so phone rows are never drawn as selected.
     */
    fun isSelected(id: Int?): Boolean {
        return id == selectedId && isTablet
    }

    private fun setSelected(id: Int?) {
        val prevSelectedId = selectedId
        selectedId = id
        // Both the new and the previous row are redrawn, so the old highlight is cleared.
        view.updateSelected(selectedId)
        view.updateSelected(prevSelectedId)
    }

    override fun showed() {
        super.showed()
        onRefresh()
    }

    override fun onRefresh() {
        // A fresh list for each load, filled only on a successful response.
        val categories = mutableListOf<KpiCategoryItem>()
        addDisposable(interactor!!.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { baseElberexBean, throwable ->
                    if (throwable != null) showEmptyResponse()
                    else if (baseElberexBean?.success != null) {
                        // The first item is the type-0 header, built from the response totals,
                        // info text and period dates.
                        categories.add(KpiCategoryItem(0, -1, "", 0, "", baseElberexBean.success.totalAmount, baseElberexBean.success.info.infoString, baseElberexBean.success.startDate, baseElberexBean.success.endDate))
                        categories.addAll(baseElberexBean.success.kpi.sortedBy { it.name }.map { kpiCategoryDto -> KpiCategoryItem(1, kpiCategoryDto.id, kpiCategoryDto.name, kpiCategoryDto.lastAmount, kpiCategoryDto.lastAmountUnit, kpiCategoryDto.totalAmount, kpiCategoryDto.totalAmountUnit, 0L, kpiCategoryDto.lastUpdate) })
                        view.setData(categories)
                        if (!isTablet) view.showUpdateTime(baseElberexBean.success.endDate)
                        else {
                            view.hideUpdateTime()
                            updateLister?.updateKpiId(selectedId)
                            updateLister?.updateTimeMills(baseElberexBean.success.endDate)
                        }
                    }
                })
    }

    private fun showEmptyResponse() {
        // On error the list holds only an empty header, and the footer gets 0, which the view
        // shows as the no-updates text.
        view.setData(arrayListOf(KpiCategoryItem(0, -1, "", 0, "", 0, "", 0, 0)))
        view.showConnectionError()
        if (!isTablet) view.showUpdateTime(0)
        else {
            view.hideUpdateTime()
            updateLister?.updateTimeMills(0)
            updateLister?.updateKpiId(selectedId)
        }
    }

    /**
     * On phones the id goes to the router unchanged, even when null.
     */
    fun onKpiCategoryClick(categoryId: Int?) {
        if (isTablet) {
            setSelected(categoryId)
            updateLister?.updateKpiId(categoryId)
        } else router.startKpiDetailsScreen(categoryId)
    }
}
