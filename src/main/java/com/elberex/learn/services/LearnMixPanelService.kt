/*
 * Sends the Learn module's analytics events through MixPanelService, each as an event name plus
 * name-to-value pairs. Most methods are single calls. The video and document events also carry
 * timings: trackTime is called with a timer name, and getTrackTime returns a name-to-value pair
 * for that same name. The video pairs are held in two fields between calls. Because the class is a
 * singleton, every caller shares those held video timings. The timer names must match exactly
 * between the start and read calls.
 */
package com.elberex.learn.services

import com.elberex.core.services.analytics.MixPanelService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LearnMixPanelService @Inject constructor(private val service: MixPanelService) {
    /**
     * These two pairs hold the timings for the next watched-video event. A value of 0.0 means none
     * has been captured since the last send.
     */
    private var videoLoadingTime = "Loading time" to 0.0
    private var videoNextActionTime = "Time spent watching" to 0.0

    fun sendLearnOpened(status: String) {
        service.track("Opened Learn module",
                "Status" to status)
    }

    fun sendSearchCourse(query: String) {
        service.track("Searched for course",
                "Search query" to query)
    }

    fun sendCoursesFiltered() {
        service.track("Filtered the courses")
    }

    fun sendCategorySeeAll(categoryName: String) {
        service.track("Expanded the course category",
                "Name of the category" to categoryName)
    }

    fun sendCourseOpened(courseName: String, status: String, inRating: Boolean) {
        service.track("Opened the course page",
                "Course name" to courseName,
                "Status" to status,
                "Participates in rating" to inRating)
    }

    fun sendCourseDownloaded(courseSize: Long, status: String) {
        service.track("Downloaded the course",
                "Course size" to courseSize,
                "Status" to status)
    }

    fun setPdfOpenedTime() {
        service.trackTime("Time spent reading")
    }

    /**
     * Starts both video timers together. The loading timer is read by setVideoStartTime and the
     * watching timer by setVideoNextActionTime.
     */
    fun setVideoOpenedTime() {
        service.trackTime("Loading time")
        service.trackTime("Time spent watching")
    }

    fun setVideoStartTime() {
        videoLoadingTime = service.getTrackTime("Loading time")
    }

    fun setVideoNextActionTime() {
        // Only the first read after a reset is kept, so later actions do not overwrite the first
        // captured value.
        if (videoNextActionTime.second == 0.0) videoNextActionTime = service.getTrackTime("Time spent watching")
    }

    fun sendCourseDocumentOpened(status: String, isDownloaded: Boolean) {
        // Unlike the video timings, the reading time is read at the moment of sending, under the
        // name started by setPdfOpenedTime.
        service.track("Opened the document",
                "Status" to status,
                service.getTrackTime("Time spent reading"),
                "Predownload status" to if (isDownloaded) "downloaded" else "not downloaded")
    }

    fun sendCourseUrlOpened(url: String) {
        service.track("Went to URL",
                "URL link" to url)
    }

    /**
     * Sends whatever timings have been captured, with 0.0 for any that were not.
     */
    fun sendCourseVideoWatched(videoName: String, status: String, quality: String, isDownloaded: Boolean) {
        service.track("Watched a course video",
                "Video name" to videoName,
                "Status" to status,
                videoLoadingTime,
                "Video quality" to quality,
                videoNextActionTime,
                "Predownload status" to if (isDownloaded) "downloaded" else "not downloaded")
        // Resetting both pairs lets setVideoNextActionTime capture again for the next video.
        videoLoadingTime = "Loading time" to 0.0
        videoNextActionTime = "Time spent watching" to 0.0
    }

    fun sendMadeScreenshot(timestamp: Int) {
        service.track("Made a screenshot",
                "Timestamp" to timestamp)
    }

    fun sendOpenedAdditionalMenu(isOpenedVideo: Boolean) {
        service.track("Opened an additional menu",
                "Went to a different video" to isOpenedVideo)
    }

    fun sendClosedVideo() {
        service.track("Closed the video")
    }

    fun sendCompleteInteractions(type: String, title: String?, isCompleted: Boolean, correct: Boolean) {
        service.track("Completed an interaction",
                "Interaction type" to type,
                "Interaction title" to (title ?: ""),
                "Is completed" to isCompleted,
                "Answered correctly" to correct)
    }

    fun sendSkippedInteraction() {
        service.track("Skipped an interaction")
    }

    fun sendCompletedTest(result: String, percent: Int, testTime: Long) {
        service.track("Completed a test",
                "Status" to result,
                "Exact result" to percent,
                "Time spent in test" to testTime)
    }

    fun sendInterruptedTest(interruptionType: String) {
        // The interruption type is sent under the key "Is completed".
        service.track("Interrupted the test",
                "Is completed" to interruptionType)
    }

    fun sendViewedTestDetails() {
        service.track("Viewed test details")
    }

    fun sendRetriedTest() {
        service.track("Retried the test")
    }

    /**
     * Fixed property values. Nothing in this class reads them, so callers pass them in as the
     * string arguments of the methods above.
     */
    companion object {
        const val STATUS_SUCCESSFUL = "Successful"
        const val STATUS_CANCELED = "Download canceled"
        const val STATUS_REMOVED = "Course has been removed"
        const val VIDEO = "Video"
        const val DND = "DnD"
        const val MCQ = "MCQ"
        const val PASSED = "Passed"
        const val NOT_PASSED = "Not passed"
        const val INTERRUPTED_MANUALLY = "Manually"
        const val INTERRUPTED_APP_CLOSED = "App closed"
    }
}
