/*
 * Shows one employee's learning materials. It loads them for the user id in the screen arguments
 * and keeps them as one flat list, then regroups that list into awaiting, failed and passed
 * sections according to the checked filter items before handing the map to the view. The filter
 * items are taken from the interactor when the view is created; on tablets they are also reset
 * from the arguments whenever those change. A tablet selection stays highlighted and is reopened
 * in the answers pane while the filters still admit its type. Network actions check connectivity
 * first and show a connection error when offline.
 */
package com.elberex.myteam.screens.employee_materials

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.services.dtos.employee_materials.LastActive

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.Locale

import javax.inject.Inject

class EmployeeMaterialsPresenter @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val timeHandler: ElberexTimeHandler,
    private val timeFormatter: TimeFormatter
) : MaterialCommonListPresenter<MyTeamAndroidRouter, EmployeeMaterialsView, EmployeeMaterialsInteractor, EmployeeMaterialsArg>() {

    /**
     * Set only by a successful load; onMaterialClick reads its id and name when routing, so
     * materials must have loaded before a passed or failed item can be opened.
     */
    private lateinit var lastActive: LastActive
    /**
     * Null until viewCreated; while null, applyFilters has no items to loop over and produces an
     * empty map.
     */
    private var filterItemList: Array<FilterItem>? = null
    /**
     * Unfiltered materials from the last successful load, flattened across all response groups.
     */
    private val allData = ArrayList<MaterialListBean>()
    /**
     * Tablet-only selection; isMaterialSelected compares against it with equals.
     */
    private var lastSelectedItem: MaterialListBean? = null

    override fun setArguments(arguments: EmployeeMaterialsArg?) {
        super.setArguments(arguments)
        // Before the screen is constructed, viewCreated applies the arguments instead.
        if (isTablet && screen.isConstructed) {
            applyFiltersFromArgs()
        }
    }

    private fun applyFiltersFromArgs() {
        arguments?.let { arg ->
            filterItemList?.forEach {
                // Filter ids are compared with ordinals, so an argument filter with ordinal 1
                // leaves only the item with id 1 checked and unchecks the rest.
                it.checked = it.id == arg.filter.ordinal
            }
            applyFilters()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        // Must precede applyFiltersFromArgs, which skips updating the checks while the list is
        // null.
        filterItemList = interactor.filterItems
        // Hidden until applyFilters decides from the loaded data whether filtering makes sense.
        view.hideFilterMenuItem()
        applyFiltersFromArgs()
    }

    override fun showed() {
        super.showed()
        view.setTitle(arguments.userName)
        // Materials are reloaded each time the screen is shown, not just once.
        loadMaterials()
    }

    private fun loadMaterials() {
        if (interactor.isOnline) {
            addDisposable(
                interactor.getMaterials(arguments.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe(
                        { data, throwable ->
                            if (data != null) {
                                lastActive = data.first
                                view.setTitle(data.first.name)
                                allData.clear()
                                // Each value of the response map is a list; they are merged into
                                // one list, and the server grouping is dropped because
                                // applyFilters regroups by status.
                                allData.addAll(data.second.map { it.value }.flatten())
                                applyFilters()
                                // The FAB is shown only on phones with achievements enabled.
                                if (!isTablet && interactor.isAchievementsEnabled) {
                                    view.showFab()
                                } else {
                                    view.hideFab()
                                }
                            } else if (throwable != null) {
                                view.showConnectionError()
                            }
                        }
                    )
            )
        } else {
            view.showConnectionError()
        }

    }

    override fun onRefresh() {
        loadMaterials()
    }

    override fun onMaterialClick(material: MaterialListBean) {
        if (material.type == ResultType.Survey) {
            view.showCannotShowInterviewDetailsToast()
            return
        }
        // Only finished materials have answers; any other status only shows a toast.
        if (material.status == MaterialStatus.FAILED || material.status == MaterialStatus.PASSED) {
            if (interactor.isOnline) {
                if (isTablet) {
                    // The previous selection is captured before being overwritten so that both
                    // rows, new and old, are redrawn with their changed highlight.
                    val last = lastSelectedItem
                    view.refreshItem(material)
                    lastSelectedItem = material
                    if (last != null) {
                        view.refreshItem(last)
                    }
                }
                val type = getType(material.type)
                // For example, currentTurn 2 and turns 3 give "2/3".
                val currentTry = String.format(
                    Locale.getDefault(), "%1\$d/%2\$d",
                    material.currentTurn,
                    material.turns
                )
                val title = String.format(
                    Locale.getDefault(), "%s %s",
                    interactor.getPrefix(type),
                    material.name
                )
                // A zero activity also sets the HeaderData flag that follows, and the start date
                // is formatted only when positive, otherwise null is passed.
                val duration = timeFormatter.formatTimerTest(material.activity)
                router.startAnswersScreen(
                    HeaderData(
                        title,
                        "",
                        duration,
                        currentTry,
                        material.image,
                        material.activity == 0L,
                        interactor.getImageAttrs(type),
                        0,
                        0,
                        material.turns,
                        if (material.startDate > 0) timeHandler.getFormattedDate(material.startDate) else null
                    ),
                    material.status.getStatus(),
                    material.id,
                    lastActive.id,
                    lastActive.name,
                    type
                )
            } else {
                view.showConnectionError()
            }
        } else {
            view.showNotStartedTrainingToast()
        }
    }

    private fun MaterialStatus.getStatus(): Status {
        return when (this) {
            MaterialStatus.PASSED -> Status.SUCCESS
            MaterialStatus.FAILED -> Status.FAIL
            else -> Status.NOT_STARTED
        }
    }

    /**
     * Test and Training have their own keys; every other type, Survey included, maps to
     * "interviews".
     */
    fun getType(type: ResultType): String {
        return when (type) {
            ResultType.Test -> "tests"
            ResultType.Training -> "trainings"
            else -> "interviews"
        }
    }

    private fun showMaterials(data: Map<MaterialGroupBean, List<MaterialListBean>>) {
        view.showMaterials(data)

        val lastSelected = lastSelectedItem
        if (isTablet && lastSelected != null) {
            // The selection stays while no filter is checked or while the filter of its type is checked
            val clearLastSelected = filterItemList?.all { !it.checked } != true
                    && filterItemList?.find {
                it.id == lastSelected.type.ordinal
            }?.checked != true

            // Keeping the selection calls onMaterialClick again, which re-sends the answers screen
            // for the same material after the list is redrawn.
            if (!clearLastSelected) {
                onMaterialClick(lastSelected)
            } else {
                lastSelectedItem = null
                router.clearAnswers()
            }
        }

        if (data.isEmpty()) {
            // getOneSelected yields an item only when exactly one filter is checked, so with two
            // checked filters the generic materials text is used.
            val filter = filterItemList?.getOneSelected()?.id
            when (filter) {
                ResultType.Training.ordinal -> {
                    view.setEmptyTrainingsStubText()
                }
                ResultType.Test.ordinal -> {
                    view.setEmptyTestsStubText()
                }
                ResultType.Survey.ordinal -> {
                    view.setEmptySurveyStubText()
                }
                else -> {
                    view.setEmptyMaterialsStubText()
                }
            }
        }
    }

    /**
     * The view reports the current state, so the action is always the opposite one.
     */
    override fun onExpandClick(expanded: Boolean, position: Int) {
        if (expanded) {
            view.collapse(position)
        } else {
            view.expand(position)
        }
    }

    override fun isMaterialSelected(material: MaterialListBean): Boolean {
        return material == lastSelectedItem
    }

    private fun applyFilters() {
        val successData = LinkedList<MaterialListBean>()
        val awaitingData = LinkedList<MaterialListBean>()
        val failData = LinkedList<MaterialListBean>()
        // With no filter checked, every material is shown.
        val hasSelected: Boolean = filterItemList?.any { it.checked } ?: false

        val filterSafely = filterItemList ?: listOf<FilterItem>().toTypedArray()
        allData.forEach {
            for (filter in filterSafely) {
                // When nothing is checked, each material passes on the first filter item, and the
                // break below stops the loop so it is added once. When filters are checked, every
                // item is scanned, and a material is added for each checked item whose id equals
                // its type ordinal.
                if ((filter.id == it.type.ordinal && filter.checked) || !hasSelected) {
                    // Statuses other than these three add the material to no group.
                    when (it.status) {
                        MaterialStatus.NOT_PASSED_YET -> {
                            awaitingData.add(it)
                        }
                        MaterialStatus.PASSED -> {
                            successData.add(it)
                        }
                        MaterialStatus.FAILED -> {
                            failData.add(it)
                        }
                    }
                }
                if (!hasSelected) break
            }
        }

        val asMap = LinkedHashMap<MaterialGroupBean, List<MaterialListBean>>()
        // An empty map means nothing matched and triggers the stub text; otherwise all three
        // groups are added, even empty ones, in the fixed order awaiting, failed, passed kept by
        // LinkedHashMap.
        if (awaitingData.size + failData.size + successData.size > 0) {
            asMap[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, awaitingData.size)] = awaitingData
            asMap[MaterialGroupBean(MaterialStatus.FAILED, failData.size)] = failData
            asMap[MaterialGroupBean(MaterialStatus.PASSED, successData.size)] = successData
        }

        showMaterials(asMap)

        // The filter menu appears only with loaded data and more than one filter option to choose
        // from.
        val showFilter = allData.isNotEmpty() && filterSafely.size > 1
        if (showFilter) {
            view.showFilterMenuItem()
        } else {
            view.hideFilterMenuItem()
        }

        when {
            // The menu icon marks that at least one filter is narrowing the list.
            hasSelected -> {
                view.setFilterMenuItemActive()
            }
            else -> {
                view.setFilterMenuItemDefault()
            }
        }
    }

    fun onFabClick() {
        if (interactor.isOnline) {
            router.startFabsScreen(arguments.userId)
        } else {
            view.showConnectionError()
        }

    }

    fun onFilterDialogClick(changed: Array<FilterItem>) {
        // Results are copied into the existing array position by position, so the same array
        // object stays shared with the next filter dialog.
        filterItemList?.let { items ->
            changed.forEachIndexed { index, item ->
                items[index] = item
            }
        }
        applyFilters()
    }

    private fun Array<FilterItem>?.getOneSelected(): FilterItem? {
        // Returns null for a null array, for no checked item, or for several.
        return this?.filter {
            it.checked
        }?.let {
            if (it.size == 1) {
                return@let it[0]
            } else {
                return@let null
            }
        }
    }

    fun onFilterMenuClick() {
        // Does nothing before viewCreated has provided the filter items.
        filterItemList?.let {
            view.showFilterDialog(
                it
            )
        }
    }
}
