/*
 * Gives each row of an expandable competency list a view holder. Competency entries get a grid
 * material card, and every other entry, such as a category header, gets a group card. The row's
 * class sets its view type, and the view type picks the holder.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import android.view.ViewGroup

import com.elberex.attestation.R
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder

class CompetencyAdapter(presenter: CompetenciesListPresenter)
    : ExpandableListAdapter<CompetenciesListPresenter, CompetencyCategory, CompetencyItem>(presenter) {

    init {
        // The largest Int is passed as the minimal visible item count, so no real list size falls
        // below it.
        setMinimalVisibleItems(Int.MAX_VALUE)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: CompetenciesListPresenter): ExpandableViewHolder<CompetenciesListPresenter> {
        // Any type other than TYPE_ITEM gets the category holder, so TYPE_HEADER is the fallback
        // branch.
        return if (type != TYPE_ITEM) {
            CompetencyCategoryViewHolder(inflateView(parent, R.layout.item_card_group), presenter)
        } else {
            CompetencyItemViewHolder(inflateView(parent, R.layout.material_holder_grid_ds), presenter)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (visibleItems[position] is CompetencyItem) TYPE_ITEM else TYPE_HEADER
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
    }
}
