/*
 * Draws a section header row with its name and a count of answered questions out of all its
 * questions. Clicks are passed to the presenter with the current expanded state and position.
 */
package com.elberex.core.screens.personal_data.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.string

/**
 * Expand sections view holder
 */
class PersonalDataExpandViewHolder(
        itemView: View,
        presenter: PersonalDataPresenter
) : PersonalDataBaseViewHolder(itemView, presenter) {

    init {
        itemView.setOnClickListener { presenter.onExpandClick(isExpanded, adapterPosition) }
    }

    override fun refreshState(actualData: Any?) {
        val header = actualData as SectionHeader

        itemView.findViewById<TextView>(R.id.name).text = header.name
        val questionsCount = header.questions.size
        // A question counts as answered when its value text is neither null nor empty. For
        // example, 3 filled out of 5 passes (3, 5) to the format string.
        val from = header.questions.filter { !it.value.value.isNullOrEmpty() }.count()
        itemView.findViewById<TextView>(R.id.count).apply {
            text = itemView.context.string(
                    R.string.common_d_from_d_text,
                    *arrayOf(from, questionsCount)
            )
        }
    }
}
