/*
 * Month-focus card holder for informational material: it shows only an image and a name. Its
 * button sends the presenter an InfoPair with the "info" tag and the item currently bound.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusInfoMaterial(
    description: AndroidModuleDescription?,
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) :
    FocusHolder(description, view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    private val name = itemView.findViewById<TextView>(R.id.name)

    init {
        itemView.findViewById<ElberexButton>(R.id.look_material)
            .setOnClickListener {
                presenter.onWidgetClick(
                    "month_focus",
                    null,
                    InfoPair("info", actualData)
                )
            }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        // The scale type is reset on every bind, so the image is always shown center-cropped
        // whatever a previous state left.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP)
        name.text = item.name
    }

    /**
     * Inner class, so each instance also keeps a reference to the holder. Its own actualData
     * property captures the item at the moment of the click.
     */
    inner class InfoPair(monthFocus: String, val actualData: MonthFocus) : PairData(monthFocus)

}
