/*
 * Drives navigation for the attestation module: each method pushes, replaces or unwinds screens
 * through the CommonTestRouter base and hands each screen its own argument object. Two string
 * marks tie the flows together: the home screen carries HOME_SCREEN, and every details screen
 * (test, interview, competency) carries TESTS_DETAILS_SCREEN so that process and result screens
 * can unwind to it with back. handleModuleArguments is the entry point when the module is opened
 * with a category and action, and it decides whether the details sit above home or take its mark.
 * A mark is added right after the screen it labels becomes current.
 */
package com.elberex.attestation

import com.elberex.attestation.screens.attestation.AttestationHomeScreen
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.screens.competencies.competencies_answers.CompetenciesAnswersArguments
import com.elberex.attestation.screens.competencies.competencies_answers.CompetenciesAnswersScreen
import com.elberex.attestation.screens.competencies.competencies_answers_grid.CompetenciesAnswersGridArguments
import com.elberex.attestation.screens.competencies.competencies_answers_grid.CompetenciesAnswersGridScreen
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetenciesResultDetailsArguments
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetenciesResultDetailsScreen
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetencyFilter
import com.elberex.attestation.screens.competencies.competency_process.CompetencyProcessArg
import com.elberex.attestation.screens.competencies.competency_process.CompetencyProcessScreen
import com.elberex.attestation.screens.competencies.competenies_details.CompetenciesDetailsWrapperScreen
import com.elberex.attestation.screens.competencies.process_alert.CompetencyProcessAlertAndroidScreen
import com.elberex.attestation.screens.interviews.details.InterviewDetailsAndroidScreen
import com.elberex.attestation.screens.interviews.details.InterviewDetailsArguments
import com.elberex.attestation.screens.interviews.list.InterviewAndroidScreen
import com.elberex.attestation.screens.interviews.process.InterviewProcessScreen
import com.elberex.attestation.screens.interviews.result.InterviewResultAndroidScreen
import com.elberex.attestation.screens.interviews.result.InterviewResultArguments
import com.elberex.attestation.screens.tests.answers.TestAnswersAndroidScreen
import com.elberex.attestation.screens.tests.answers.TestAnswersArguments
import com.elberex.attestation.screens.tests.details.TestDetailsAndroidScreen
import com.elberex.attestation.screens.tests.details.TestDetailsArguments
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsAndroidScreen
import com.elberex.attestation.screens.tests.final_details.TestFinalDetailsArguments
import com.elberex.attestation.screens.tests.process.AttestationAndroidScreen
import com.elberex.attestation.screens.tests.process_alert.TestProcessAlertAndroidScreen
import com.elberex.attestation.screens.tests.process_alert.TestProcessAlertArguments
import com.elberex.attestation.screens.tests.results.TestResultAndroidScreen
import com.elberex.attestation.screens.tests.results.TestResultArguments
import com.elberex.finaltest.routing.CommonTestRouter
import com.elberex.finaltest.screens.common_test.TestArguments
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The injected Router goes to the base class, and goBackToTestDetails reads it back through the
 * base's router property.
 */
class AttestationAndroidRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>)
    : CommonTestRouter(router) {

    /**
     * Resets the stack to the home screen and marks it, giving goBackToHome and goBackToRootTests
     * a target to unwind to.
     */
    override fun startMainScreen() {
        setRoot(AttestationHomeScreen::class.java)
        addMarkToCurrentScreen(HOME_SCREEN)
    }


    /**
     * The mark is what back(TESTS_DETAILS_SCREEN) in the result and goBackToTestDetails methods
     * stops on.
     */
    fun startTestDetailsScreen(id: Int) {
        forward(TestDetailsAndroidScreen::class.java, TestDetailsArguments(id))
        addMarkToCurrentScreen(TESTS_DETAILS_SCREEN)
    }

    /**
     * Adds no mark; callers that need one add it, as handleModuleArguments adds HOME_SCREEN.
     */
    fun replaceTestDetailsScreen(id: Int) {
        replace(TestDetailsAndroidScreen::class.java, TestDetailsArguments(id))
    }

    fun startTestFinalDetailsScreen(id: Int, best: Boolean) {
        forward(TestFinalDetailsAndroidScreen::class.java,
            TestFinalDetailsArguments(id, best))
    }

    fun startTestProcessAlertScreen(id: Int) {
        forward(TestProcessAlertAndroidScreen::class.java,
            TestProcessAlertArguments(id))
    }

    /**
     * Uses the shared TestArguments type, as the interview process screen does.
     */
    fun startTestProcessScreen(id: Int) {
        forward(AttestationAndroidScreen::class.java,
            TestArguments(id))
    }

    /**
     * Rebuilds the stack from home, then has the home screen show the interview list itself
     * instead of pushing a screen. The cast needs setRoot to have left the home screen current, or
     * it throws ClassCastException.
     */
    fun startInterviewScreen() {
        setRoot(AttestationHomeScreen::class.java)
        addMarkToCurrentScreen(HOME_SCREEN)
        (currentScreen as AttestationHomeScreen).show(InterviewAndroidScreen::class.java)
    }

    fun startInterviewDetailsScreen(id: Int) {
        forward(InterviewDetailsAndroidScreen::class.java,
            InterviewDetailsArguments(id))
        // The interview's process and result unwind to this mark, as a test's do.
        addMarkToCurrentScreen(TESTS_DETAILS_SCREEN)
    }

    fun replaceInterviewDetailsScreen(id: Int) {
        replace(InterviewDetailsAndroidScreen::class.java,
            InterviewDetailsArguments(id))
    }


    fun startInterviewProcessScreen(id: Int) {
        forward(InterviewProcessScreen::class.java,
            TestArguments(id))
    }

    /**
     * TestAnswersArguments takes position before showBest, unlike this method's parameter order.
     */
    fun startTestFinalDetailsAnswer(id: Int, showBest: Boolean, position: Int) {
        forward(TestAnswersAndroidScreen::class.java,
            TestAnswersArguments(id, position, showBest))
    }

    fun startInterviewResultScreen(name: String) {
        // The finished process screen is dropped, so back from the thanks goes to the details.
        back(TESTS_DETAILS_SCREEN)
        forward(InterviewResultAndroidScreen::class.java,
            InterviewResultArguments(name))
    }

    /**
     * Unwinds to whichever screen last took HOME_SCREEN: home itself, or details placed by
     * handleModuleArguments with isSkipHomeScreen.
     */
    fun goBackToHome() {
        back(HOME_SCREEN)
    }

    /**
     * The shared test router's root is this module's home.
     */
    override fun goBackToRootTests() {
        goBackToHome()
    }

    override fun startTestResultScreen(id: Int, isTimeOver: Boolean) {
        // The finished process screen is dropped, so back from the result goes to the details.
        back(TESTS_DETAILS_SCREEN)
        forward(TestResultAndroidScreen::class.java,
            TestResultArguments(id, isTimeOver))
    }

    /**
     * The one-argument form reports a result that did not time out.
     */
    override fun startTestResultScreen(id: Int) {
        startTestResultScreen(id, false)
    }


    /**
     * Used when details may not be on the stack, such as when handleModuleArguments replaced them
     * and marked them HOME_SCREEN instead.
     */
    fun goBackToTestDetails() {
        back(TESTS_DETAILS_SCREEN)
        // If no node is current the left side is null, which is unequal to the mark, so this also
        // falls back to home.
        if (router.currentItemNode?.data?.mark != TESTS_DETAILS_SCREEN) {
            goBackToRootTests()
        }
    }

    /**
     * Routes by category string; an unknown category or action leaves the stack as it is. Only
     * interviews build the home screen here first. With isSkipHomeScreen the details take the
     * current screen's place and the HOME_SCREEN mark; otherwise they are pushed and marked
     * TESTS_DETAILS_SCREEN. Example: category "tests", action "show", id 5, skip true calls
     * replaceTestDetailsScreen(5) and then marks it HOME_SCREEN.
     */
    fun handleModuleArguments(arguments: AttestationModuleArguments) {
        if (arguments.category == "interviews") {
            startInterviewScreen()
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    AttestationModuleArguments.ACTION_DETAILS -> {
                        replaceInterviewDetailsScreen(arguments.id)
                        // The details now stand where home was, so goBackToHome and
                        // goBackToRootTests stop on them.
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                }
            } else {
                when (arguments.action) {
                    AttestationModuleArguments.ACTION_DETAILS ->
                        startInterviewDetailsScreen(arguments.id)
                }
            }
        } else if (arguments.category == "tests") {
            // Tests do not set the home screen first, so details replace or stack on whatever
            // screen is current.
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    // ACTION_MAIN needs no step for tests and competencies.
                    AttestationModuleArguments.ACTION_MAIN -> {
                    }
                    AttestationModuleArguments.ACTION_DETAILS -> {
                        replaceTestDetailsScreen(arguments.id)
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                }
            } else {
                when (arguments.action) {
                    AttestationModuleArguments.ACTION_MAIN -> {
                    }
                    AttestationModuleArguments.ACTION_DETAILS ->
                        startTestDetailsScreen(arguments.id)
                }
            }

        } else if (arguments.category == "competencies") {
            if (arguments.isSkipHomeScreen) {
                when (arguments.action) {
                    AttestationModuleArguments.ACTION_MAIN -> {
                    }
                    AttestationModuleArguments.ACTION_DETAILS -> {
                        replaceCompetencyDetailsScreen(arguments.id)
                        addMarkToCurrentScreen(HOME_SCREEN)
                    }
                }
            } else {
                when (arguments.action) {
                    AttestationModuleArguments.ACTION_MAIN -> {
                    }
                    AttestationModuleArguments.ACTION_DETAILS ->
                        startCompetencyDetailsScreen(arguments.id)
                }
            }
        }
    }

    /**
     * Shares the test details mark, so the competency process and result methods unwind here the
     * same way.
     */
    fun startCompetencyDetailsScreen(id: Int) {
        forward(CompetenciesDetailsWrapperScreen::class.java, CompetenciesArguments(id))
        addMarkToCurrentScreen(TESTS_DETAILS_SCREEN)
    }

    fun replaceCompetencyDetailsScreen(id: Int) {
        replace(CompetenciesDetailsWrapperScreen::class.java, CompetenciesArguments(id))
    }

    /**
     * Unwinding first leaves the details directly below the result, so back from the result skips
     * the finished process.
     */
    fun startCompetencyResultScreen(id: Int) {
        back(TESTS_DETAILS_SCREEN)
        forward(CompetenciesResultScreen::class.java, CompetenciesArguments(id))
    }

    /**
     * Filter defaults to Best when a caller gives none.
     */
    fun startCompetencyResultDetailsScreen(id: Int, filter: CompetencyFilter = CompetencyFilter.Best) {
        forward(CompetenciesResultDetailsScreen::class.java,
            CompetenciesResultDetailsArguments(id, filter))
    }

    fun startCompetencyAnswersGridScreen(id: Int) {
        forward(CompetenciesAnswersGridScreen::class.java, CompetenciesAnswersGridArguments(id))
    }


    fun startCompetencyAnswersScreen(id: Int, position: Int) {
        forward(CompetenciesAnswersScreen::class.java, CompetenciesAnswersArguments(id, position))
    }

    /**
     * Clears any screens above the details before the process starts, so leaving the process lands
     * on the details.
     */
    fun startCompetencyProcessScreen(id: Int) {
        back(TESTS_DETAILS_SCREEN)
        forward(CompetencyProcessScreen::class.java, CompetencyProcessArg(id))
    }

    /**
     * Takes the same CompetenciesArguments as the details and result screens.
     */
    fun startCompetencyProccesAlertScreen(id: Int) {
        forward(CompetencyProcessAlertAndroidScreen::class.java, CompetenciesArguments(id))
    }

    /**
     * Marks attached to stack entries; back(mark) and goBackToTestDetails compare them by string
     * equality.
     */
    companion object {
        const val HOME_SCREEN = "home"
        const val TESTS_DETAILS_SCREEN = "tests_details"
    }
}
