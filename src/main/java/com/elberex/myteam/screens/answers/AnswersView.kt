/*
 * Shows the answers screen on top of the scrollable header base. It sets up the list with shadows
 * grouping items of view type 1. It sends taps on the floating action button to the presenter and
 * provides show, hide and error-toast methods. The header's left part shows a passed or failed
 * status whose text and color both follow presenter.isSuccess. The right part shows an attempts
 * plural.
 */
package com.elberex.myteam.screens.answers

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View

import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.AnswerStatus
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.screens.answers.adapter.AnswersAdapter
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView
import com.elberex.myteam.widgets.PartDescription

class AnswersView : ScrollableHeaderView<Any, AnswersAdapter, AnswersPresenter, AnswerStatus, Question>() {

	override fun bindView(view: View) {
		super.bindView(view)
		recyclerView.itemAnimator = null
		// Items of view type 1 are drawn as grouped shadow blocks
		recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context, { _: RecyclerView, i: Int -> adapter.getItemViewType(i) == 1}))
		view.findViewById<FloatingActionButton>(R.id.actions).setOnClickListener { presenter.onFabClick() }
	}

	fun showFab() {
		// The button is looked up from root on each call, so this needs bindView to have inflated
		// the layout first.
		root.findViewById<FloatingActionButton>(R.id.actions).show()
	}

	fun hideFab() {
		root.findViewById<FloatingActionButton>(R.id.actions).hide()
	}

	override fun getLayoutId(): Int = R.layout.screen_answers

	override fun getEmptyViewLayoutId(): Int = R.layout.screen_select_material

	override fun leftPartDescription(data: HeaderData): PartDescription {
		// The same flag picks both the status string and its color, so the two always agree.
		return PartDescription(data.left, context.string(if (presenter.isSuccess) R.string.myteam_passed_course_status_text else R.string.myteam_failed_course_status_text),
				if (presenter.isSuccess) R.color.correct else R.color.wrong)
	}

	override fun rightPartDescription(data: HeaderData) = PartDescription(data.right,
			context.resources.getQuantityString(R.plurals.myteam_right_top_course_attempts, data.rightPlurals))

	override fun createAdapter(): AnswersAdapter = AnswersAdapter(presenter)

	fun showErrorToast() {
		Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
	}

	override fun getMinCount(): Int = 1

	override fun useFixedSize() = true
}
