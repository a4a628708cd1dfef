/*
 * Month-focus card holder for surveys: it binds the image, the name, a question count and its
 * plural label. It also sets a fixed module caption. Its button passes the bound item's entityId
 * and an "interview" PairData to the presenter, with no item data or callback.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusInterview(
    description: AndroidModuleDescription?,
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) :
    FocusHolder(description, view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val questionCount = itemView.findViewById<TextView>(R.id.question_count)
    private val questionText = itemView.findViewById<TextView>(R.id.question_text)
    private val moduleName = itemView.findViewById<TextView>(R.id.module_name)

    init {
        itemView.findViewById<ElberexButton>(R.id.go_to_survey)
            .setOnClickListener {
                // The id comes from actualData at click time, so the survey opened always matches
                // the last bind.
                presenter.onWidgetClick(
                    "month_focus",
                    actualData.entityId,
                    PairData("interview")
                )
            }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        name.text = item.name
        questionCount.text = item.questionCount.toString()
        // questionCount is both the plural selector and the format argument. For example, 1 picks
        // the "one" form, and 5 picks whichever form the locale uses for 5.
        questionText.text =
            this.quantityString(R.plurals.common_details_question_without_count_text, item.questionCount, item.questionCount)
        // The caption does not depend on the item, yet it is rewritten on every bind.
        moduleName.text = this.string(R.string.tests_interview_tab)
    }
}
