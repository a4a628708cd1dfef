/*
 * Draws a category header: whether the category is the new one sets the title colour and the
 * plural text, and the category's count picks the plural form.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.color
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder

class CompetencyCategoryViewHolder(view: View, presenter: CompetenciesListPresenter)
    : ExpandableViewHolder<CompetenciesListPresenter>(view, presenter) {

    /**
     * The title id comes from the imported core R, so the attestation colours and plurals below
     * are written fully qualified.
     */
    private val title = itemView.findViewById<TextView>(R.id.title)

    override fun refreshState(actualData: Any?) {
        // Data of any other type leaves the title as it was.
        if (actualData is CompetencyCategory) {
            when (actualData.categoryId) {
                CompetencyCategory.categoryNew -> {
                    title.setTextColor(color(com.elberex.attestation.R.color.notStarted))
                    // getQuantityText picks the plural form for count; in English, for example, 1
                    // gets one form and 5 gets another.
                    title.text = title.context.resources.getQuantityText(
                            com.elberex.attestation.R.plurals.common_new_test_available_text, actualData.count
                    )
                }
                else -> {
                    // Every id other than categoryNew lands here, not only categoryPassed.
                    title.setTextColor(color(com.elberex.attestation.R.color.mediumEmphasis))
                    title.text = title.context.resources.getQuantityText(
                            com.elberex.attestation.R.plurals.common_test_passed_text, actualData.count
                    )
                }
            }
        }
    }
}
