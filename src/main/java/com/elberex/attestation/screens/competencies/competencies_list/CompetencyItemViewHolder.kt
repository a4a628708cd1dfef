/*
 * Draws a competency entry as a material card and passes taps to the presenter. On each refresh,
 * new picks the status badges and the placeholder colour, and turn with turnMax makes the attempts
 * line.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import android.view.View

import com.elberex.attestation.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.quantityString
import com.elberex.core.view.MaterialViewDs
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc

class CompetencyItemViewHolder(view: View, presenter: CompetenciesListPresenter)
    : ExpandableViewHolder<CompetenciesListPresenter>(view, presenter) {

    private val cardView = itemView.findViewById<MaterialViewDs>(R.id.material_view)
    private val image = itemView.findViewById<ElberexImageView>(R.id.image)

    init {
        // The listener reads actualData at click time, so it reports the item bound last; the cast
        // expects a CompetencyItem.
        itemView.setOnClickListener {
            presenter.onCompetencyClick(actualData as CompetencyItem)
        }
    }

    override fun refreshState(actualData: Any) {
        if (actualData is CompetencyItem) {
            // The list always ends with two entries: NONE first, then NEW or SUCCESS.
            val status: MutableList<StatusTextView.StatusMaterial> = mutableListOf(StatusTextView.StatusMaterial.NONE)
            val errorDesc = if (actualData.new) {
                status.add(StatusTextView.StatusMaterial.NEW)
                ErrorDesc(R.color.primary, R.drawable.ic_test)
            } else {
                status.add(StatusTextView.StatusMaterial.SUCCESS)
                ErrorDesc(R.color.correct, R.drawable.ic_test)
            }
            // turnMax picks the plural form, and turn and turnMax fill its format, so attempt 1 of
            // 3 gets the form for 3 with 1 and 3 in it. The subtitle is empty, and both numbers
            // after status are zero.
            cardView.setMaterial(
                    MaterialDataDs(
                            actualData.title,
                            "",
                            quantityString(R.plurals.common_d_from_d_attempts_text, actualData.turnMax, actualData.turn, actualData.turnMax),
                            status, 0, 0, MaterialDataTypeDs.COURSE
                    )
            )
            // The descriptor is set before setImage is called with null, so it is in place for
            // that call.
            image.errorDesc = errorDesc
            image.setImage(null)
        }
    }
}
