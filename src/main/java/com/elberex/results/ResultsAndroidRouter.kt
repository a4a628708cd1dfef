/*
 * Maps each results navigation request onto the base router's stack operations or hands it to
 * another module. Statistic requests go through show, which looks at the current screen. On a
 * tablet whose current screen is the main results screen, the statistic fills that screen's right
 * pane; otherwise it is pushed with forward. KPI details are pushed on every device, and course,
 * test and survey links go to the application's module manager with the material's id.
 */
package com.elberex.results

import com.elberex.attestation.AttestationModuleArguments
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialListBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.learn.LearnModuleArguments
import com.elberex.results.screens.attestation_common.AttestationScoresArguments
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticScreen
import com.elberex.results.screens.kpi.details.KpiDetailsPagerScreen
import com.elberex.results.screens.kpi.details.KpiDetailsScreenArguments
import com.elberex.results.screens.main.MainResultScreen
import com.elberex.results.screens.main.MainResultsScreenArguments
import com.elberex.results.screens.select_material.SelectMaterialTabletScreen
import com.elberex.results.screens.survey_scores.SurveyScoresScreen
import com.elberex.results.screens.test_scores.TestScoresScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * Routes the results screens. On tablets the statistics open in the right pane of the list's
 * dual-pane page; courses, tests and surveys open in their own modules.
 */
class ResultsAndroidRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>,
                                               @IsTablet private val isTablet: Boolean) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(MainResultScreen::class.java)
    }

    /**
     * The module's filter goes to the main screen once it is the root.
     */
    fun handleModuleArguments(arguments: ResultsModuleArguments) {
        // When length is above 1, the main screen is first made the root again, so
        // setArgumentsToCurrentScreen then reaches it and not a screen pushed above it.
        if (length > 1) setRoot(MainResultScreen::class.java)
        setArgumentsToCurrentScreen(MainResultsScreenArguments(arguments.filter))
    }

    fun startKpiDetailsScreen(kpiId: Int?) {
        // kpiId may be null and is passed on as it is.
        forward(KpiDetailsPagerScreen::class.java, KpiDetailsScreenArguments(kpiId))
    }

    fun startTrainingScoresStat(trainingId: Int) {
        show(LearnStatisticScreen::class.java, LearnStatisticDetailsArguments(trainingId))
    }

    fun startTestScoresStat(material: MaterialListBean) {
        show(TestScoresScreen::class.java, AttestationScoresArguments(material))
    }

    fun startSurveyScoresStat(material: MaterialListBean) {
        show(SurveyScoresScreen::class.java, AttestationScoresArguments(material))
    }

    /**
     * Does nothing unless the current screen is the main results screen. Unlike show, it does not
     * check isTablet, and the pane gets SelectMaterialTabletScreen with no arguments.
     */
    fun startSelectMaterialTabletScreen() {
        (currentScreen as? MainResultScreen)?.updateDualPaneScreen(SelectMaterialTabletScreen::class.java)
    }

    fun startTrainingScreen(trainingId: Int) {
        BaseApp.getApplication().moduleManager.forwardModule(43783, LearnModuleArguments(trainingId, true, "id"))
    }

    fun startTestScreen(testId: Int) {
        // Tests and surveys share module id 43780 and differ only in the second argument, "tests"
        // versus "interviews".
        BaseApp.getApplication().moduleManager.forwardModule(43780, AttestationModuleArguments(testId, "tests", "show", true))
    }

    fun startSurveyScreen(surveyId: Int) {
        BaseApp.getApplication().moduleManager.forwardModule(43780, AttestationModuleArguments(surveyId, "interviews", "show", true))
    }

    /**
     * Tablets fill the right pane of the list page; phones push the screen.
     */
    private fun show(screenClass: Class<out Screen<*, *, *, *, *>>, arguments: ScreenArguments) {
        val main = currentScreen
        // Both conditions are needed. On a tablet where KPI details were pushed over the main
        // screen, the current screen is not MainResultScreen, so the statistic is forwarded full
        // screen instead.
        if (isTablet && main is MainResultScreen) main.updateDualPaneScreen(screenClass, arguments)
        else forward(screenClass, arguments)
    }
}
