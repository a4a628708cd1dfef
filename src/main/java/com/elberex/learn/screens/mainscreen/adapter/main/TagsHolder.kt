/*
 * Plays the same role as the chips holder but shows a single horizontal strip of tags, for any
 * presenter that is also a TagListener. When a tag is selected, the widths of the caption and its
 * card are set by device class before the caption is shown.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.elberex.core.string
import com.elberex.core.utils.ViewUtils
import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TagsHolder<P>(view: View, presenter: P) : ScreenViewHolder<LearnItem, P>(view, presenter) where P : Presenter<*, *, *, *>, P : TagListener {

    private val tagAdapter = TagsAdapter(presenter)

    init {
        itemView.findViewById<ImageView>(R.id.clear_filter_tag).setOnClickListener { presenter.onClearFilterClick() }
        // With no offscreen cache, tags scrolled out go to the recycled pool and are bound again
        // when they return.
        itemView.findViewById<RecyclerView>(R.id.tags_list).setItemViewCacheSize(0)
        itemView.findViewById<RecyclerView>(R.id.tags_list).adapter = tagAdapter
        itemView.findViewById<RecyclerView>(R.id.tags_list).layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun refreshState(actualData: LearnItem) {

        actualData.tags?.let {

            // Refilled even when a tag is selected, so the strip is current once the filter is
            // cleared.
            tagAdapter.set(it.items)

            // An empty selection shows the strip; otherwise the strip is hidden and the caption is
            // filled with the selected value through a string resource.
            if (it.selected.isEmpty()) {
                itemView.findViewById<FrameLayout>(R.id.selected_tag).visibility = View.INVISIBLE
                ViewUtils.fadeIn(itemView.findViewById(R.id.tags_list))
            } else {

                val params = itemView.findViewById<TextView>(R.id.selected).layoutParams
                val paramsCard = itemView.findViewById<CardView>(R.id.selected_card).layoutParams

                // The isTablet resource picks wrap-content widths on tablets and full width
                // elsewhere.
                if (itemView.resources.getBoolean(R.bool.isTablet)) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    paramsCard.width = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    paramsCard.width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                // Assigning the params back, rather than only changing them, makes the views take
                // the new width.
                itemView.findViewById<TextView>(R.id.selected).layoutParams = params
                itemView.findViewById<CardView>(R.id.selected_card).layoutParams = paramsCard

                itemView.findViewById<RecyclerView>(R.id.tags_list).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.selected).text = string(R.string.common_materials_with_tag_s_text, it.selected)
                ViewUtils.fadeIn(itemView.findViewById(R.id.selected_tag))
            }
        }

    }

}
