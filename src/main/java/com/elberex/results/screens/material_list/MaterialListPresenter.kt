/*
 * Loads the materials through the interactor, keeps them as one flat list in allData, and regroups
 * that list by status whenever the data or the filter choices change. setArguments, onFilterClick
 * and the load callback all end in applyFilters, which builds the groups and sets the filter menu
 * state; showMaterials then hands the groups to the view. The presenter listens on the app event
 * bus only between showed and hided, and reloads on SyncSuccess. On tablets it remembers the last
 * selected material so that its statistics can be reopened or cleared after regrouping.
 */
package com.elberex.results.screens.material_list

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.results.ResultsAnalytics
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.ResultsModule
import io.reactivex.Scheduler
import java.util.LinkedList
import javax.inject.Inject

class MaterialListPresenter @Inject constructor(
        @MainThread private val scheduler: Scheduler,
        private val analytics: ResultsAnalytics,
        @IsTablet private val isTablet: Boolean,
        moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val appEventBus: AppEventBus
) : MaterialCommonListPresenter<ResultsAndroidRouter, MaterialListAndroidView, MaterialListInteractor, MaterialListArguments>(),
        AppEventListener {

    /**
     * Stays null until viewCreated loads it. Each item's id is compared with a ResultType ordinal.
     */
    private var filterItemList: Array<FilterItem>? = null
    /**
     * Changed only on tablets; isMaterialSelected compares by equality against it.
     */
    private var lastSelectedItem: MaterialListBean? = null
    /**
     * Read once at construction; when it is false, showed fires RestartNeeded instead of loading
     * materials.
     */
    private val isModuleAvailable = moduleAvailabilityProvider.isModuleAvailable(ResultsModule.MODULE_ID)
    /**
     * Holds the materials from the last non-empty load, with their group keys dropped because
     * applyFilters rebuilds the groups.
     */
    private val allData = arrayListOf<MaterialListBean>()

    override fun viewCreated() {
        super.viewCreated()
        analytics.onResultsModuleOpened()
        filterItemList = interactor.getFilterItems()
        view.hideFilterMenuItem()
    }

    override fun showed() {
        super.showed()
        // Removed again in hided, so SyncSuccess reloads only while the screen is visible.
        appEventBus.addListener(this)
        interactor.sync()
        if (isModuleAvailable) {
            sync()
        } else {
            appEventBus.fireEventOnUiThread(CoreEvents.RestartNeeded())
        }
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        sync()
    }

    override fun setArguments(arguments: MaterialListArguments?) {
        super.setArguments(arguments)
        arguments?.let {
            // Has an effect only after viewCreated has filled filterItemList. It checks only the
            // item whose id equals the argument's filter ordinal and unchecks the rest; for
            // example, ordinal 1 leaves only the item with id 1 checked.
            filterItemList?.forEach {
                it.checked = it.id == arguments.filter.ordinal
            }
            applyFilters()
        }
    }

    private fun sync() {
        addDisposable(
                interactor.getMaterials()
                        .observeOn(scheduler)
                        .doOnSubscribe {
                            addDisposable(it)
                            view.fadeInProgress()
                        }.doFinally {
                            view.fadeOutProgress()
                        }.subscribe { t1, _ ->
                            if (!t1.isNullOrEmpty()) {
                                // Only a non-empty result replaces allData. On a null result
                                // (error) or an empty one, the previous materials stay and
                                // applyFilters shows them again.
                                allData.clear()
                                t1.forEach {
                                    allData.addAll(it.value)
                                }
                            }
                            applyFilters()
                        }
        )
    }

    override fun onExpandClick(expanded: Boolean, adapterPosition: Int) {
        // expanded is the row's current state, so the call toggles it.
        if (expanded) {
            view.collapse(adapterPosition)
        } else {
            view.expand(adapterPosition)
        }
    }

    override fun onMaterialClick(material: MaterialListBean) {
        // Refreshing both the new and the old row moves the highlight from one to the other.
        if (isTablet) {
            val old = lastSelectedItem
            lastSelectedItem = material
            view.refreshItem(material)
            if (old != null)
                view.refreshItem(old)
        }
        // Training screens receive only the id; test and survey screens receive the whole bean.
        when (material.type) {
            ResultType.Training -> {
                analytics.onTrainingStatisticOpened()
                router.startTrainingScoresStat(material.id)
            }
            ResultType.Test -> {
                analytics.onTestStatisticOpened()
                router.startTestScoresStat(material)
            }
            ResultType.Survey -> {
                analytics.onSurveyStatisticOpened()
                router.startSurveyScoresStat(material)
            }
        }
    }

    override fun isMaterialSelected(material: MaterialListBean) =
            material == lastSelectedItem

    private fun applyFilters() {
        val notPassedYet = LinkedList<MaterialListBean>()
        val passed = LinkedList<MaterialListBean>()
        val failed = LinkedList<MaterialListBean>()

        // False when the list is null or nothing is checked; in that case every material passes.
        val anyChecked = filterItemList?.any { it.checked } == true
        val items = filterItemList ?: emptyArray()

        allData.forEach {
            for (item in items) {
                // With filters checked, a material is added once for each checked item whose id
                // equals its type ordinal. For example, a Test with ordinal 1 and item 1 checked
                // is placed in the list for its status.
                if ((item.id == it.type.ordinal && item.checked) || !anyChecked) {
                    when (it.status) {
                        MaterialStatus.NOT_PASSED_YET -> notPassedYet.add(it)
                        MaterialStatus.PASSED -> passed.add(it)
                        MaterialStatus.FAILED -> failed.add(it)
                    }
                }
                // with no filter checked every material is taken only once
                if (!anyChecked) break
            }
        }

        val filtered = mutableMapOf<MaterialGroupBean, List<MaterialListBean>>()
        // When nothing matches, the map stays empty, so showMaterials shows a stub text instead of
        // three empty groups.
        if ((notPassedYet.size + failed.size + passed.size) > 0) {
            // mutableMapOf keeps insertion order, so groups show as not passed, failed, then
            // passed, each key carrying its count.
            filtered[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notPassedYet.size)] = notPassedYet
            filtered[MaterialGroupBean(MaterialStatus.FAILED, failed.size)] = failed
            filtered[MaterialGroupBean(MaterialStatus.PASSED, passed.size)] = passed
        }
        showMaterials(filtered)

        // The menu is shown only when there is data and more than one filter to choose between.
        if (allData.size > 0 && filterItemList?.size ?: 0 > 1) {
            view.showFilterMenuItem()
        } else
            view.hideFilterMenuItem()

        if (anyChecked)
            view.setFilterMenuItemActive()
        else
            view.setFilterMenuItemDefault()

    }

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.SyncSuccess) {
            sync()
        }
    }

    fun onFilterClick(items: Array<FilterItem>) {
        // Copies the dialog's items into the existing array by position. items must not be longer
        // than filterItemList, or indexing throws.
        filterItemList?.let {
            for (i in items.indices) {
                it[i] = items[i]
            }
        }
        applyFilters()
    }

    private fun showMaterials(filtered: Map<MaterialGroupBean, List<MaterialListBean>>) {
        view.showMaterials(filtered)

        // On tablets, a selection still visible under the filters is reopened through
        // onMaterialClick; otherwise it is cleared and the select-material screen is shown.
        lastSelectedItem?.let {
            if (isTablet) {
                if (filterItemList?.none { it.checked } == true || filterItemList?.firstOrNull { item -> item.id == it.type.ordinal }?.checked == true) {
                    onMaterialClick(it)
                } else {
                    lastSelectedItem = null
                    router.startSelectMaterialTabletScreen()
                }
            }
        }

        if (filtered.isEmpty()) {
            // A type-specific stub appears only when exactly one filter is checked. For example,
            // only Survey checked gives the survey stub; zero or two checked give the generic one.
            val selected = filterItemList?.getOneSelected()?.id
            when (selected) {
                ResultType.Training.ordinal -> view.setEmptyTrainingsStubText()
                ResultType.Test.ordinal -> view.setEmptyTestsStubText()
                ResultType.Survey.ordinal -> view.setEmptySurveyStubText()
                else -> view.setEmptyMaterialsStubText()
            }
        }
    }

    private fun Array<FilterItem>.getOneSelected(): FilterItem? {
        // Returns null when no item or several items are checked.
        return filter { it.checked }.run { if (size == 1) first() else null }
    }

    fun onFilterMenuClick() {
        // No dialog opens before viewCreated has loaded the filters.
        filterItemList?.let {
            view.showFilterDialog(it)
        }
    }

}
