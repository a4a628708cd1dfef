/*
 * Shows a "continue learning" widget as a tappable card: binding fills the image, title and
 * description from the widget and its ContinueData, and a tap on the whole item reports the
 * widget's id to the presenter.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.ContinueData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class ContinueHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    /**
     * The listener reads the base class's actualData at click time, not at construction, so it
     * always reports the id of the widget currently bound.
     */
    init {
        itemView.setOnClickListener {
            val data = actualData.data as ContinueData
            presenter.onWidgetClick("continue_learning", data.id, null)
        }
    }

    override fun refreshState(actualData: Widget) {
        val data = actualData.data as ContinueData
        // The stub colour and drawable are set before setImage, so the view already has them when
        // it loads data.image.
        itemView.findViewById<ElberexImageView>(R.id.image)
                .setErrorDesc(ErrorDesc(R.color.stub, R.drawable.ic_material_stub))
        itemView.findViewById<ElberexImageView>(R.id.image)
                .setImage(data.image)
        itemView.findViewById<TextView>(R.id.title).text = actualData.name
        itemView.findViewById<TextView>(R.id.description).text = data.name
    }
}
