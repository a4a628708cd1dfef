/*
 * Binds one MonthFocus training entry to a list row, showing its image, name, the user's points
 * and the duration in minutes with plural-aware labels. The row's views are looked up once in
 * init, and refreshState fills them for each item. A press on the continue button is sent to the
 * presenter under the "month_focus" key, with the entity id and a PairData tagged "training".
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusTraining(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : FocusHolder(description, view, presenter) {

    private val image: ElberexImageView
    private val name: TextView
    private val points: TextView
    private val pointsText: TextView
    private val minutes: TextView
    private val minutesText: TextView

    init {
        image = itemView.findViewById(R.id.image)
        name = itemView.findViewById(R.id.name)
        points = itemView.findViewById(R.id.points)
        pointsText = itemView.findViewById(R.id.points_text)
        minutes = itemView.findViewById(R.id.minutes)
        minutesText = itemView.findViewById(R.id.minutes_text)

        itemView.findViewById<ElberexButton>(R.id.continue_training).setOnClickListener {
            // actualData is read when the press happens, so the id always belongs to the item most
            // recently bound to this row.
            presenter.onWidgetClick("month_focus", actualData.entityId, PairData("training"))
        }
    }

    override fun refreshState(item: MonthFocus) {
        image.image = item.image
        name.text = item.name
        points.text = item.userPoints.toString()
        // userPoints is passed twice: once as the count that picks the plural form and once as the
        // value for the string.
        pointsText.text = quantityString(R.plurals.common_point_without_number_text, item.userPoints, item.userPoints)
        // duration is divided by 60 to get minutes, and that one value drives both the number text
        // and the plural choice of the label.
        val minute = item.duration / 60
        minutes.text = minute.toString()
        minutesText.text = quantityString(R.plurals.common_minutes_without_number_text, minute, minute)
    }
}
