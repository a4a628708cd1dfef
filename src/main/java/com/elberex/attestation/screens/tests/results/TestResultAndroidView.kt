/*
 * Widgets of the result screen that the presenter fills. Each setter writes a text into the layout
 * or toggles a view's visibility, and the click handlers pass the details, again, end and link
 * taps to the presenter.
 */
package com.elberex.attestation.screens.tests.results

import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.screens.android.screen.base.AndroidView

/**
 * A test's result: the score, the result text and the ways on (details, again, end).
 */
class TestResultAndroidView : AndroidView<TestResultPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_attestation_test_result

    override fun getTitle(): String = context.getString(R.string.tests_result_title)

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.button_details).setOnClickListener { presenter.onDetailsClick() }
        view.findViewById<View>(R.id.again).setOnClickListener { presenter.onAgainClick() }
        view.findViewById<View>(R.id.end).setOnClickListener { presenter.onEndClick() }
        view.findViewById<View>(R.id.link).setOnClickListener { presenter.onLinkClick() }
    }

    private fun text(id: Int): TextView = root.findViewById(id)

    private fun show(id: Int, visible: Boolean) {
        // Hidden views use GONE, so they take no space in the layout.
        root.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showOpenQuestionResultText() {
        text(R.id.result_text).text = context.getString(R.string.tests_open_question_result_text)
        show(R.id.result_text, true)
    }

    fun setThanksResult() {
        // The thanks text, the points and the percentage all write the same result view, so
        // whichever the presenter calls last is the one shown.
        text(R.id.result).text = context.getString(R.string.tests_thanks_result_text)
    }

    fun hideDetails() = show(R.id.button_details, false)

    fun showDetails() = show(R.id.button_details, true)

    fun hideAgain() = show(R.id.again, false)

    fun showAgain() = show(R.id.again, true)

    fun setPointResult(points: Int) {
        // points both picks the plural form and fills in the number, so 1 and 5 can use different
        // wordings.
        text(R.id.result).text = context.resources.getQuantityString(R.plurals.tests_result_points, points, points)
    }

    fun setPercentResult(percent: Int) {
        text(R.id.result).text = context.getString(R.string.tests_result_percent, percent)
    }

    fun hidePoints() = show(R.id.result, false)

    fun showResultText(text: String?) {
        // A null text shows an empty line but still makes the view visible.
        text(R.id.result_text).text = text
        show(R.id.result_text, true)
    }

    fun hideResultText() = show(R.id.result_text, false)

    fun showTimeOverText() = show(R.id.time_over, true)

    fun hideTimeOverText() = show(R.id.time_over, false)

    fun setLastCompleteDateAndUserId(userId: Int, date: String) {
        // The format receives the date first and the user id second.
        text(R.id.date).text = context.getString(R.string.tests_result_date_user_text, date, userId)
    }

    fun showOpenQuestionSyncText() {
        text(R.id.sync_text).text = context.getString(R.string.tests_open_question_sync_text)
        show(R.id.sync_text, true)
    }

    fun showSyncText() {
        text(R.id.sync_text).text = context.getString(R.string.tests_sync_text)
        show(R.id.sync_text, true)
    }
}
