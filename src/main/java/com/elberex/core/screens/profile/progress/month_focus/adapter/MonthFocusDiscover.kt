/*
 * Month-focus card holder for discover-type items: it binds an image, a name, and like and view
 * counters from a MonthFocus. Both the like counter and the look_material button report clicks to
 * the presenter with the current actualData and a bound reference to refreshState. The two clicks
 * differ only in the id argument, -1 against null. Counter highlighting comes from each counter's
 * selected state combined with one shared tint list.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.setTint
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusDiscover(
    description: AndroidModuleDescription?,
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) :
    FocusHolder(description, view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val likeCount = itemView.findViewById<TextView>(R.id.like_count)
    private val watchCount = itemView.findViewById<TextView>(R.id.watch_count)

    /**
     * Loaded once per holder and applied to both counters. Because it is a selector, the color
     * shown follows each counter's isSelected flag.
     */
    private val colorList: ColorStateList? =
        ContextCompat.getColorStateList(itemView.context, R.color.selector_secondary_toggle)

    /**
     * Listeners are attached once at construction. They read actualData when clicked, not when
     * attached, so they always send whatever item was bound last.
     */
    init {
        likeCount.setOnClickListener {
            presenter.onWidgetClick(
                "month_focus",
                -1,
                FocusDiscoverPair("discover", actualData, ::refreshState)
            )
        }
        itemView.findViewById<ElberexButton>(R.id.look_material)
            .setOnClickListener {
                presenter.onWidgetClick(
                    "month_focus",
                    null,
                    FocusDiscoverPair("discover", actualData, ::refreshState)
                )
            }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        name.text = item.name
        likeCount.text = item.likes.toString()
        watchCount.text = item.views.toString()

        likeCount.text = item.likes.toString()
        // Only the value 1 counts as liked; 0 or any other number leaves the counter unselected.
        likeCount.isSelected = item.liked == 1
        likeCount.setTint(colorList)

        watchCount.text = item.views.toString()
        // Uses the same rule for viewed: only 1 selects the counter and switches its tint.
        watchCount.isSelected = item.viewed == 1
        watchCount.setTint(colorList)
    }
}
