/*
 * Feeds the main learning list: it keeps its own copy of LearnItem values, picks a holder for each
 * item from the item's type and hands every holder the shared presenter. setData swaps the whole
 * list and triggers a full rebind.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.ViewGroup

import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.screens.mainscreen.LearnPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class RowAdapter(presenter: LearnPresenter) : ListAdapter<LearnPresenter, LearnItem, ScreenViewHolder<LearnItem, LearnPresenter>>(presenter) {

    private val items = mutableListOf<LearnItem>()

    /**
     * Types 1 and 2 share one layout but get different holders; any other type value, including 0,
     * gets a training row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: LearnPresenter) =
            when (viewType) {
                1 -> TagsHolder(inflateView(parent, R.layout.item_learn_tags_padding), presenter)
                2 -> TagsChipsHolder(inflateView(parent, R.layout.item_learn_tags_padding), presenter)
                else -> RowHolder(inflateView(parent, R.layout.item_learn_row), presenter)
            }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    fun setData(data: List<LearnItem>) {

        items.clear()
        items.addAll(data)
        notifyDataSetChanged()

    }

}
