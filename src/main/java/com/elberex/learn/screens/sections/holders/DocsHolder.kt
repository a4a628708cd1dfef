/*
 * Binds a material entry to the shared item_pdf_holder row. Each bind sets a numbered title, then
 * picks the state icon and button style by whether the entry is new. The button label comes from
 * the material type. Tapping the button sends a link's URL value or a PDF's file to the presenter.
 * The menu, details and description views are hidden on every bind.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.MaterialType
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class DocsHolder(view: View, presenter: SectionPresenter) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {

    val title = itemView.findViewById<TextView>(R.id.item_title)!!

    val stateIcon = itemView.findViewById<ImageView>(R.id.item_icon)!!
    /**
     * Saved before any bind, so rows for new items can restore the layout's original icon after a
     * passed item has replaced it.
     */
    private val defaultStateIcon = stateIcon.drawable
    val actionBtn = itemView.findViewById<ElberexButton>(R.id.btn_action)!!
    val materialBtn = itemView.findViewById<TextView>(R.id.item_menu)!!
    val detailsBtn = itemView.findViewById<TextView>(R.id.btn_details)!!
    val description = itemView.findViewById<TextView>(R.id.item_description)!!

    init {
        // This is the same btn_action view held in actionBtn.
        itemView.findViewById<ElberexButton>(R.id.btn_action).setOnClickListener {
            val data = getActualData() as MaterialItem
            // Two separate type checks; a material that is neither a link nor a PDF ignores the
            // tap.
            if (data.type == MaterialType.TYPE_LINK) {
                // No call is made if the URL or its value is null.
                data.url?.value?.let { presenter.onLinkClick(it) }
            }
            if (data.type == MaterialType.TYPE_PDF) {
                presenter.onPdfWatchClick(data.filePdf)
            }

        }
    }

    override fun refreshState(actualData: Any) {
        actualData as MaterialItem

        materialBtn.visibility = View.GONE
        detailsBtn.visibility = View.GONE
        description.visibility = View.GONE
        // A not-new item gets the tinted passed icon and background 3. A new item gets the saved
        // icon and background 2. Setting both every time clears what a reused row showed before.
        if (!actualData.isNew) {
            stateIcon.setImageDrawable(TintUtils.setDrawableTint(stateIcon.context, R.drawable.material_passed, R.color.secondary))
            actionBtn.setBackground(3)

        } else {
            stateIcon.setImageDrawable(defaultStateIcon)
            actionBtn.setBackground(2)
        }
        // Example: order 3 and title "Intro" render as "3. Intro".
        title.text = "${actualData.order}. ${actualData.title}"
        if (actualData.type == MaterialType.TYPE_PDF) {
            if (!actualData.isNew)
                actionBtn.setText(R.string.learn_course_read_again_button)
            else
                actionBtn.setText(R.string.learn_course_read_button)
        } else {
            // Any non-PDF material uses its custom link name as the label, whether it is new or
            // not.
            actionBtn.setText(actualData.customLinkName)
        }
    }
}
