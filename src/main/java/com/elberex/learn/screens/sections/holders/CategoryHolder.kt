/*
 * Binds a category entry to a row with its name and an info icon. The icon shows only when the
 * entry has tooltip text, and tapping it passes that text to the presenter.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CategoryHolder(view: View, presenter: SectionPresenter) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {
    val categoryTitle = itemView.findViewById<TextView>(R.id.category_title)!!

    val categoryInfo = itemView.findViewById<ImageView>(R.id.category_info)!!

    init {

        // The item is read at click time, so a reused holder acts on whatever it is bound to now.
        // A null tooltip makes the tap do nothing.
        categoryInfo.setOnClickListener {
            (getActualData() as CategoryItem).tooltipText?.let { presenter.onSectionInfoClick(it) }
        }
    }

    override fun refreshState(actualData: Any?) {
        actualData as CategoryItem
        categoryTitle.text = actualData.name
        // Both branches set visibility because a reused row may still hold the previous item's
        // state. Null and empty text both hide the icon.
        if (actualData.tooltipText.isNullOrEmpty()) {
            // A lookup on categoryInfo by its own id returns categoryInfo itself.
            categoryInfo.findViewById<ImageView>(R.id.category_info).visibility = View.GONE
        } else {
            categoryInfo.visibility = View.VISIBLE
        }
    }
}
