/*
 * setData rebuilds a flat row list from the map, and getItem, getItemViewType and
 * onCreateViewHolder all read that list. A row's kind comes from its object: a Question gets a
 * QuestionHolder, and the status before it gets an AnswerCategoryHolder.
 */
package com.elberex.myteam.screens.answers.adapter

import android.view.ViewGroup
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.AnswerStatus
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.screens.answers.AnswersPresenter
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The questions grouped by answer status: a status row (type 0), then its questions (type 1).
 */
class AnswersAdapter(presenter: AnswersPresenter)
    : ListAdapter<AnswersPresenter, Any, ScreenViewHolder<Any, AnswersPresenter>>(presenter),
        ScrollableHeaderView.GroupAdapter<AnswerStatus, Question> {

    private val items = mutableListOf<Any>()

    override fun setData(data: Map<AnswerStatus, List<Question>>) {
        items.clear()
        // Walking AnswerStatus.values() fixes the group order whatever the map's order. For
        // example, {CORRECT=[q1], NO_ANSWER=[q2]} gives the rows NO_ANSWER, q2, CORRECT, q1.
        AnswerStatus.values().forEach { status ->
            val questions = data[status]
            // A status with a missing or empty list gets no header row, so no empty group is
            // shown.
            if (!questions.isNullOrEmpty()) {
                items.add(status)
                items.addAll(questions)
            }
        }
        // The whole list is redrawn, since a rebuild can shift any row.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is Question) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: AnswersPresenter): ScreenViewHolder<Any, AnswersPresenter> =
            if (type == 1) QuestionHolder(inflateView(parent, R.layout.item_myteam_question), presenter)
            else AnswerCategoryHolder(inflateView(parent, R.layout.item_myteam_category), presenter)
}
