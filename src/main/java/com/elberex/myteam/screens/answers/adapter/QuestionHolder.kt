/*
 * Shows one question row. The adapter passes Any, so the item is cast to Question, and its text
 * goes into the row's root view, which must be a TextView.
 */
package com.elberex.myteam.screens.answers.adapter

import android.view.View
import android.widget.TextView
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.screens.answers.AnswersPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class QuestionHolder(itemView: View, presenter: AnswersPresenter) : ScreenViewHolder<Any, AnswersPresenter>(itemView, presenter) {

    override fun refreshState(item: Any) {
        (itemView as TextView).text = (item as Question).question
    }
}
