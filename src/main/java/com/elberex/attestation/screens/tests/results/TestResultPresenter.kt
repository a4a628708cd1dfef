/*
 * Fills the test result screen once its view exists and routes the screen's buttons. viewCreated
 * loads the test and the user's statistic for arguments.id, then picks a layout. If any answer
 * carries a comment, it shows fixed thanks text and hides details and retry. Otherwise merged
 * settings drive retry, details, the score and the verdict. Both layouts end with the time-over
 * banner, the user id with the current date, and an offline sync note.
 */
package com.elberex.attestation.screens.tests.results

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.TimeHandler
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class TestResultPresenter @Inject constructor(
        private val tracker: AnalyticTracker,
        private val timeHandler: TimeHandler,
        private val settingsProvider: TestSettingsProvider,
        private val networkStateProvider: NetworkStateProvider
) : Presenter<AttestationAndroidRouter, TestResultAndroidView, TestResultInteractor, TestResultArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        val testId = arguments.id
        val testStatistic = interactor.getTestStatistic(testId)
        val test = interactor.getTest(testId)

        // True when any result of the last attempt has a non-empty comment; this flag also picks
        // which offline note is shown.
        val isAnswerNotNullOrEmpty = testStatistic.lastUserResults.any { !it.userComment.isNullOrEmpty() }
        val points = testStatistic.lastUserScores
        val allScore = test.scores
        // Integer math with truncation: 8 points of 10 over 2 results gives 8*100/10 = 80, then
        // 80/2 = 40.
        val percent = (points * 100 / allScore) / testStatistic.lastUserResults.size

        val name = interactor.getUserId()


        if (isAnswerNotNullOrEmpty) {
            view.showOpenQuestionResultText()
            view.setThanksResult()
            view.hideDetails()
            view.hideAgain()
        } else {
            // Retry shows only while the current turn is below the allowed turns, the same check
            // onAgainClick repeats.
            if (testStatistic.currentTurn >= test.turnsCount) {
                view.hideAgain()
            } else {
                view.showAgain()
            }
            val resultSettings = settingsProvider.settings.merge(test.testSettings)
            if (resultSettings.allowSeeDetails) {
                view.showDetails()
            } else {
                view.hideDetails()
            }
            when (resultSettings.resultValue) {
                2 -> view.setPointResult(testStatistic.lastUserScores)
                1 -> {
                    view.setPercentResult(percent)
                }
                else -> view.hidePoints()
            }
            if (resultSettings.showResultText) {
                // 100 is tested first, so a perfect score gets the perfect text even when
                // percentGood is lower.
                when {
                    percent == 100 -> view.showResultText(resultSettings.testPerfect)
                    percent >= test.percentGood -> view.showResultText(resultSettings.testPassed)
                    else -> view.showResultText(resultSettings.testFailed)
                }
            } else {
                view.hideResultText()
            }
        }
        if (arguments.isTimeOver()) {
            tracker.sendAction("evaluation_test_time_left_btn")
            view.showTimeOverText()
        } else {
            view.hideTimeOverText()
        }
        // The date comes from the current time, not from stored statistic data.
        view.setLastCompleteDateAndUserId(name, timeHandler.getFormattedDate(timeHandler.getTime()))
        if (!networkStateProvider.isConnected()) {
            if (isAnswerNotNullOrEmpty) {
                view.showOpenQuestionSyncText()
            } else {
                view.showSyncText()
            }
        }
    }


    fun onDetailsClick() {
        tracker.sendAction("evaluation_test_finish_details_btn")
        router.startTestFinalDetailsScreen(arguments.id, false)
    }

    fun onAgainClick() {
        val testId = arguments.id
        val testStatistic = interactor.getTestStatistic(testId)
        val test = interactor.getTest(testId)
        // Rechecks turns from freshly loaded data; with no turns left the click does nothing.
        if (testStatistic.currentTurn < test.turnsCount) {
            router.startTestProcessScreen(testId)
        }
    }

    fun onEndClick() {
        router.goBackToHome()
    }

    fun onLinkClick() {
        router.goBackToTestDetails()
    }
}
