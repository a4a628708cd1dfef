/*
 * Shows one Tag as a clickable label and reports clicks to the presenter's TagListener side.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.View
import android.widget.TextView

import com.elberex.learn.R
import com.elberex.learn.data.beans.Tag
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TagHolder<P>(view: View, presenter: P) : ScreenViewHolder<Tag, P>(view, presenter) where P : Presenter<*, *, *, *>, P : TagListener {

    init {
        itemView.setOnClickListener {
            // Sends the tag bound at click time, not the one present at creation.
            presenter.onTagClick(actualData)
        }
    }

    override fun refreshState(actualData: Tag) {
        // A "more" tag shows a fixed resource text instead of its name.
        if (actualData.isMore()) itemView.findViewById<TextView>(R.id.tags_title).setText(R.string.common_more_dots_text)
        else itemView.findViewById<TextView>(R.id.tags_title).text = actualData.name
    }

}
