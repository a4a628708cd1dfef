/*
 * Shows the details of a competencies test by filling a test-details layout with the test's name,
 * HTML description, question count, time limit and attempt fraction. The presenter drives it
 * through the setters. bindView runs once on the inflated layout: it hides the parts this test
 * type does not use and sends start clicks to presenter.onStartClick. The setters look their views
 * up on root each time they are called, so they only work after the layout has been inflated and
 * bound.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButton

class CompetenciesDetailsView : BaseDetailsView<CompetenciesDetailsPresenter>() {
    /**
     * Taken from the application assembly when the view is created; only showDescription uses it.
     */
    private val deepLinkHandler: DeepLinkHandler = BaseApp.getApplication().assembly.getInstance(
        DeepLinkHandler::class.java
    )

    override fun getTitle(): String? {
        return context.getString(R.string.tests_competencies_competencies_test_title_text)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_attestation_test_details
    }

    override fun bindView(view: View) {
        // The layout also has a level name, a details button and a download button, which this
        // screen does not use. Setting them to GONE means they take up no space.
        view.findViewById<TextView>(R.id.level_name).visibility = View.GONE
        (view.findViewById<View>(R.id.button_details) as ElberexButton).visibility = View.GONE
        (view.findViewById<View>(R.id.download_content) as ElberexButton).visibility = View.GONE
        (view.findViewById<View>(R.id.button_start) as ElberexButton).setOnClickListener { presenter.onStartClick() }
    }

    fun setName(name: String) {
        (root.findViewById<View>(R.id.title) as TextView).text = name
    }

    /**
     * INVISIBLE rather than GONE, so the description keeps its space and the rows below it stay
     * where they are.
     */
    fun hideDescription() {
        (root.findViewById<View>(R.id.description) as TextView).visibility = View.INVISIBLE
    }

    @Suppress("DEPRECATION")
    fun showDescription(description: String) {
        (root.findViewById<View>(R.id.description) as TextView).visibility = View.VISIBLE
        // The description is parsed from HTML first. It is then passed to the handler along with
        // its TextView, instead of being assigned to the view's text here.
        deepLinkHandler.handle(
            (root.findViewById<View>(R.id.description) as TextView),
            Html.fromHtml(description)
        )
    }

    /**
     * The count is used both to choose the plural form and as the format argument. For example, 1
     * and 5 can give different wordings.
     */
    fun setQuestionCount(questionCount: Int) {
        (root.findViewById<View>(R.id.question_count) as TextView).text =
            context.resources.getQuantityString(
                R.plurals.tests_details_question_count,
                questionCount,
                questionCount
            )
    }

    fun setTimeLimit(timeLimit: Int) {
        (root.findViewById<View>(R.id.time) as TextView).text = context.resources.getQuantityString(
            R.plurals.tests_details_time_limit_minutes,
            timeLimit,
            timeLimit
        )
    }

    /**
     * Only turnsCount chooses the plural form, while both numbers are formatted. For example,
     * currentTurn 2 and turnsCount 3 use the form for 3 with arguments 2 and 3.
     */
    fun setAttemptsCount(currentTurn: Int, turnsCount: Int) {
        (root.findViewById<View>(R.id.turn_count) as TextView).text =
            context.resources.getQuantityString(
                R.plurals.common_attempt_number_fraction_text,
                turnsCount,
                currentTurn,
                turnsCount
            )
    }

    fun showStartButton() {
        (root.findViewById<View>(R.id.button_start) as ElberexButton).visibility = View.VISIBLE
    }

    /**
     * GONE, unlike hideDescription, so the button's space collapses.
     */
    fun hideStartButton() {
        (root.findViewById<View>(R.id.button_start) as ElberexButton).visibility = View.GONE
    }
}
