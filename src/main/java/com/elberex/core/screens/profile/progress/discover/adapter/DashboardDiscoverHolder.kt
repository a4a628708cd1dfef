/*
 * This holder binds one discover card: image, name, and like and view counts with selectable
 * tinted states. A card tap sends the card's id to the presenter. A like tap sends a DiscoverPair
 * holding the current item and a callback that re-binds this holder with whatever Discover the
 * presenter returns.
 */
package com.elberex.core.screens.profile.progress.discover.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.setTint
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.Discover
import com.elberex.screens.android.screen.list.ScreenViewHolder

class DashboardDiscoverHolder(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<Discover, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val likes = itemView.findViewById<TextView>(R.id.like_count)
    private val views = itemView.findViewById<TextView>(R.id.watch_count)
    /**
     * One colour state list is loaded per holder and shared by both counters; the selected state
     * picks the colour.
     */
    private val colorList = ContextCompat.getColorStateList(itemView.context, R.color.selector_secondary_toggle)

    init {
        itemView.setOnClickListener {
            // actualData is read when the tap happens, so it is the item bound most recently.
            presenter.onWidgetClick("discover", actualData.id, null)
        }
        likes.setOnClickListener {
            presenter.onWidgetClick("discover", null, DiscoverPair(actualData) {
                // This redraws only this card and does not notify the adapter.
                refreshState(it)
            })
        }
    }

    override fun refreshState(discover: Discover) {
        image.setImage(discover.image)
        name.text = discover.name
        likes.text = discover.likes.toString()
        // Only a value of 1 marks the item as liked; any other value shows it unselected.
        likes.isSelected = discover.liked == 1
        likes.setTint(colorList)
        views.text = discover.views.toString()
        views.isSelected = discover.viewed == 1
        views.setTint(colorList)
    }

}
