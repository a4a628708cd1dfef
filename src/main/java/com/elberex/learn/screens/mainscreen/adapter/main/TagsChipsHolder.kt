/*
 * Binds the tags entry of a LearnItem as wrapping, left-aligned chips or, when a tag is selected,
 * as a single caption naming it beside a button that clears the filter. Tag clicks and clear
 * clicks both go to the presenter.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.elberex.core.string
import com.elberex.core.utils.ViewUtils
import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.screens.mainscreen.LearnPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class TagsChipsHolder(view: View, presenter: LearnPresenter) : ScreenViewHolder<LearnItem, LearnPresenter>(view, presenter) {

    private val tagAdapter = TagsAdapter(presenter)

    init {
        itemView.findViewById<ImageView>(R.id.clear_filter_tag).setOnClickListener { presenter.onClearFilterClick() }
        itemView.findViewById<RecyclerView>(R.id.tags_list).adapter = tagAdapter
        itemView.findViewById<RecyclerView>(R.id.tags_list).apply {
            layoutManager = FlowLayoutManager().apply {
                setAlignment(Alignment.LEFT)
                // Auto-measure lets the list take its height from the laid-out chips.
                isAutoMeasureEnabled = true
            }
        }
        itemView.findViewById<RecyclerView>(R.id.tags_list).setHasFixedSize(true)
    }

    override fun refreshState(actualData: LearnItem) {

        actualData.tags?.let {

            // The adapter is refilled even when a tag is selected, so the chips are current once
            // the selection is cleared.
            tagAdapter.set(it.items)

            // Each branch hides the other view and passes its own to ViewUtils.fadeIn; a null tags
            // entry leaves both views as they were.
            if (it.selected.isEmpty()) {
                itemView.findViewById<FrameLayout>(R.id.selected_tag).visibility = View.INVISIBLE
                ViewUtils.fadeIn(itemView.findViewById(R.id.tags_list))
            } else {
                itemView.findViewById<RecyclerView>(R.id.tags_list).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.selected).text = string(R.string.common_materials_with_tag_s_text, it.selected)
                ViewUtils.fadeIn(itemView.findViewById(R.id.selected_tag))
            }
        }

    }

}
