/*
 * Binds competency results, each a title and a percentage, to list rows. Every view holder shares
 * one presenter. The adapter keeps its own copy of the items, and setItems replaces that copy
 * wholesale.
 */
package com.elberex.attestation.screens.common.competency

import android.view.View
import android.view.ViewGroup

import com.elberex.attestation.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

class CompetencyDetailsAdapter(presenter: Presenter<*, *, *, *>, private val itemClickListener: (() -> Unit)? = null) :
        ListAdapter<Presenter<*, *, *, *>, CompetencyResultItem, CompetencyResultViewHolder>(presenter) {

    private val items = ArrayList<CompetencyResultItem>()

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: Presenter<*, *, *, *>): CompetencyResultViewHolder {
        val view = inflateView(parent, R.layout.item_competency_result)
        // The optional listener is attached to the whole row and takes no arguments, so it cannot
        // tell which item was tapped.
        itemClickListener?.let { l -> view.setOnClickListener { l() } }
        return CompetencyResultViewHolder(view, presenter)
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    fun setItems(best: List<CompetencyResultItem>) {
        this.items.clear()
        this.items.addAll(best)
        notifyDataSetChanged()
    }
}
