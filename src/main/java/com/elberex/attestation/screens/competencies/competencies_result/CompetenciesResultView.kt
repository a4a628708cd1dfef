/*
 * Shows a competency result: its title, percent, attempts left, time and user, and lists of the
 * best and worst competencies. bindView wires the best and worst titles, the details button and
 * the again button to the presenter. showResult fills in the texts and lists later, once the
 * presenter has loaded the result.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.attestation.screens.common.competency.CompetencyDetailsAdapter
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.base.AndroidView

class CompetenciesResultView : AndroidView<CompetenciesResultPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_competency_result

    override fun getTitle(): String = context.getString(R.string.competencies_screen_title_text)

    override fun bindView(view: View) {
        // Tapping a list's title, not the list itself, opens the details sorted that way.
        view.findViewById<View>(R.id.best_title).setOnClickListener { presenter.onBestClick() }
        view.findViewById<View>(R.id.worst_title).setOnClickListener { presenter.onWorstClick() }
        view.findViewById<View>(R.id.button_details).setOnClickListener { presenter.onAnswersClick() }
        view.findViewById<View>(R.id.again).setOnClickListener { presenter.onAgainClick() }
    }

    fun showResult(result: CompetencyResult) {
        root.findViewById<TextView>(R.id.title).text = result.title
        root.findViewById<TextView>(R.id.percent).text = context.getString(R.string.tests_result_percent, result.percent)
        root.findViewById<TextView>(R.id.turn_count).text = context.getString(R.string.competencies_attempts_left_text, result.attempts)
        // The date string is filled with the result's time and user id, in that order.
        root.findViewById<TextView>(R.id.date).text = context.getString(R.string.tests_result_date_user_text, result.time, result.userId)
        // With no attempts left, the again button is taken out of the layout.
        root.findViewById<View>(R.id.again).visibility = if (result.attempts > 0) View.VISIBLE else View.GONE
        showList(R.id.best, R.id.best_title, result.best)
        showList(R.id.worst, R.id.worst_title, result.worst)
    }

    /**
     * Each call builds a new layout manager and adapter, so showing a result replaces the lists
     * instead of adding to them.
     */
    private fun showList(listId: Int, titleId: Int, items: List<com.elberex.attestation.screens.common.competency.CompetencyResultItem>) {
        val list = root.findViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = CompetencyDetailsAdapter(presenter).also { it.setItems(items) }
        // An empty list also hides its title, and with it the tap that opens the details for that
        // side.
        root.findViewById<View>(titleId).visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showNoNetwork() {
        // Shown when a new attempt needs the network and there is none.
        Notifier.notify(root, R.string.common_no_internet_error_text, Notifier.Length.LONG)
    }
}
