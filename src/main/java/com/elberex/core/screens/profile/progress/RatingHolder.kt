/*
 * Shows the user's rating card with name, avatar, place and point total. The holder looks up its
 * views once when it is constructed, and each bind casts the widget's data to RatingData and
 * formats it into those cached views.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.api.Image
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class RatingHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    /**
     * The views are cached here so that rebinding a recycled holder does not repeat findViewById.
     */
    private val pointsText: TextView = itemView.findViewById(R.id.user_points_text)
    private val avatar: ElberexImageView = itemView.findViewById(R.id.user_avatar)
    private val place = itemView.findViewById<TextView>(R.id.user_place)
    private val points = itemView.findViewById<TextView>(R.id.user_points)
    private val name = itemView.findViewById<TextView>(R.id.user_name)

    override fun refreshState(actualData: Widget) {
        // Binding any widget whose data is not RatingData fails here with a ClassCastException.
        val data = actualData.data as RatingData

        name.text = data.name
        avatar.setImage(Image(data.avatar))

        place.text = string(R.string.dashboard_rating_place_text, data.place)
        points.text = data.points.toString()
        // The number goes into its own view, and this plural supplies only the word. data.points
        // both selects the quantity form and fills the format argument, so 1 and 5 get different
        // plural forms.
        pointsText.text = quantityString(R.plurals.common_point_without_number_text, data.points, data.points)
    }
}
