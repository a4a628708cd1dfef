/*
 * Turns the results module's user steps into analytics events through the injected tracker:
 * opening a results screen sends a screen name, and following a link out to a course, test or
 * survey sends an action.
 */
package com.elberex.results

import com.elberex.core.services.analytics.AnalyticTracker
import javax.inject.Inject

/**
 * Records what the user opens in the results module.
 */
class ResultsAnalytics @Inject constructor(private val tracker: AnalyticTracker) {

    fun onResultsModuleOpened() = tracker.sendScreenName("Results")

    fun onTrainingStatisticOpened() = tracker.sendScreenName("Results: course statistics")

    fun onTestStatisticOpened() = tracker.sendScreenName("Results: test scores")

    fun onSurveyStatisticOpened() = tracker.sendScreenName("Results: survey scores")

    fun onNavigateToCourse() = tracker.sendAction("Results: go to course")

    fun onNavigateToTest() = tracker.sendAction("Results: go to test")

    fun onNavigateToSurvey() = tracker.sendAction("Results: go to survey")
}
