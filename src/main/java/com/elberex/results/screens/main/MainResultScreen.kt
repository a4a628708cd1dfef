/*
 * Builds the main results pager and chooses its child screens from the injected tablet flag and
 * from whether the KPI module is available. The list of screen classes is computed once, when the
 * screen is constructed, and getScreenClasses returns that same array. setArguments passes the
 * arguments to the base pager and then hands their filter to the first child screen.
 * updateDualPaneScreen expects the first child to be a dual-pane screen and updates or replaces
 * the screen in its right pane.
 */
package com.elberex.results.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.dual_trainings_list.TabletTrainingsListScreen
import com.elberex.results.screens.kpi.category.KpiCategoriesScreen
import com.elberex.results.screens.kpi.category.tablet.KpiTabletScreen
import com.elberex.results.screens.material_list.MaterialListAndroidScreen
import com.elberex.results.screens.material_list.MaterialListArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class MainResultScreen @Inject constructor(
        @IsTablet isTablet: Boolean,
        presenter: MainResultsPresenter,
        view: MainResultsView,
        interactor: MainResultsInteractor

) : PagerAndroidScreen<ResultsAndroidRouter, MainResultsPresenter, MainResultsView, MainResultsInteractor, MainResultsScreenArguments>(presenter, view, interactor) {

    /**
     * KPI availability is read only here, so a later change does not alter the tabs. The list
     * screen is always first and the KPI screen second, e.g. a phone with KPI gets
     * [MaterialListAndroidScreen, KpiCategoriesScreen].
     */
    private val screenClasses: Array<Class<out Screen<*, *, *, *, *>>> = when {
        interactor.kpiEnabled() && !isTablet -> arrayOf(MaterialListAndroidScreen::class.java, KpiCategoriesScreen::class.java)
        !interactor.kpiEnabled() && !isTablet -> arrayOf(MaterialListAndroidScreen::class.java)
        interactor.kpiEnabled() && isTablet -> arrayOf(TabletTrainingsListScreen::class.java, KpiTabletScreen::class.java)
        else -> arrayOf(TabletTrainingsListScreen::class.java)
    }

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> {
        return screenClasses
    }

    override fun setArguments(args: MainResultsScreenArguments?) {
        super.setArguments(args)
        // Null arguments forward nothing. Otherwise the first child gets the same filter through
        // an unchecked cast to a screen that takes MaterialListArguments.
        args?.run {
            (getScreens().first() as Screen<*, *, *, *, MaterialListArguments>).setArguments(MaterialListArguments(filter))
        }
    }

    /**
     * The first child must be a DualPaneScreen, or the cast throws. If the right pane is already a
     * screenClass instance, only its arguments are replaced. Otherwise a new screen is assembled
     * and shown in the right pane, marked as showed, and then given the arguments.
     */
    fun <T> updateDualPaneScreen(screenClass: Class<T>, arguments: ScreenArguments? = null) {
        val screen = getScreens().first() as DualPaneScreen<*, *, *, *, *>
        // This compares exact runtime classes, so a subclass of screenClass counts as a different
        // screen and gets replaced.
        when(screen.right::class.java)  {
            screenClass -> screen.right.setArguments(arguments)
            else -> {
                val newScreen = module.assembleScreenUnsafe(screenClass)
                screen.showScreen(newScreen)
                newScreen.showed()
                newScreen.setArguments(arguments)
            }
        }
    }
}
