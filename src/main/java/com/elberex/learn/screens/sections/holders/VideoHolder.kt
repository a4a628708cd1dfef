/*
 * Binds a SectionItem video row. Click listeners are registered once in init and read the current
 * actualData each time they fire. refreshState maps SectionState to the icon and button, shows the
 * interactions counter, and builds a description from time and score. It hides the button
 * container when both of its controls are gone. Every listener and refreshState cast the data to
 * SectionItem without a check, so the bound data must be a SectionItem.
 */
package com.elberex.learn.screens.sections.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class VideoHolder(
    view: View,
    presenter: SectionPresenter
) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {

    val actionBtn: ElberexButton = itemView.findViewById(R.id.btn_action)
    val stateIcon: ImageView = itemView.findViewById(R.id.item_icon)
    val title: TextView = itemView.findViewById(R.id.item_title)
    val processDescription: TextView = itemView.findViewById(R.id.item_description)
    val interactionMenu: TextView = itemView.findViewById(R.id.item_menu)
    val context: Context = itemView.context
    val btnContainer: RelativeLayout = itemView.findViewById(R.id.btns_container)

    init {
        actionBtn.setOnClickListener {
            // Sends the material's index within the section together with the section id.
            presenter.onMaterialStartClick(
                (actualData as SectionItem).materialIndex,
                (actualData as SectionItem).sectionId
            )
        }
        // The icon and the whole row react only in the LOCKED state; in any other state a tap on
        // them does nothing.
        stateIcon.setOnClickListener {
            if ((actualData as SectionItem).state == SectionState.LOCKED) {
                presenter.onLockMaterialClick()
            }
        }
        interactionMenu.setOnClickListener {
            (actualData as SectionItem).run {
                // Sends whether the section is available plus the section and material ids, all
                // read from the bound item.
                presenter.onInteractionsMenuClick(
                    isSectionAvailable,
                    sectionId,
                    materialId
                )
            }
        }
        itemView.setOnClickListener {
            if ((actualData as SectionItem).state == SectionState.LOCKED) {
                presenter.onLockMaterialClick()
            }
        }
    }

    override fun refreshState(actualData: Any?) {
        val item = actualData as SectionItem
        itemView.findViewById<TextView>(R.id.btn_details).visibility = View.GONE
        // States other than PASSED, AVAILABLE and LOCKED fall to else and leave the icon and
        // button as the recycled view last had them.
        when (item.state) {
            SectionState.PASSED -> {
                stateIcon.visibility = View.VISIBLE
                actionBtn.visibility = View.VISIBLE
                stateIcon.setImageDrawable(
                    TintUtils.setDrawableTint(
                        stateIcon.context,
                        R.drawable.material_passed,
                        R.color.secondary
                    )
                )
                actionBtn.setText(R.string.learn_course_watch_again_button)
                actionBtn.setBackground(3)
            }
            SectionState.AVAILABLE -> {
                actionBtn.visibility = View.VISIBLE
                stateIcon.visibility = View.GONE
                actionBtn.setText(R.string.learn_course_watch_button)
                actionBtn.setBackground(2)
            }
            SectionState.LOCKED -> {
                stateIcon.setImageResource(R.drawable.disabled)
                actionBtn.visibility = View.GONE
                stateIcon.visibility = View.VISIBLE
            }
            else -> {}
        }
        // A count of zero or less hides the counter.
        if (item.interactionsCount > 0) {
            interactionMenu.text = item.interactionsCount.toString()
            interactionMenu.visibility = View.VISIBLE
        } else {
            interactionMenu.visibility = View.GONE
        }

        val description = StringBuilder().apply {
            append(formatTime(item.progress, item.maxProgress))
            // The score appears only when maxResult > 0. The plural form is chosen by maxResult,
            // so a result of 7 out of 10 formats with quantity 10 and the arguments 7 and 10.
            if (item.maxResult > 0) {
                append(", ")
                append(
                    context.resources.getQuantityString(
                        R.plurals.common_point_number_fraction_column_text,
                        item.maxResult,
                        item.result, item.maxResult
                    )
                )
            }
        }

        processDescription.text = description
        title.text = StringBuilder().append(item.number).append(". ").append(item.name)

        // This must run after the state and counter code above, because it reads the visibility
        // they set. The container is hidden only when both controls are gone.
        if (actionBtn.visibility == View.GONE && interactionMenu.visibility == View.GONE) {
            btnContainer.visibility = View.GONE
        } else {
            btnContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The unit depends on maxDuration alone. For 45, mm is 0, so the seconds text gets duration
     * and 45. For 150, mm is 2 and the 30 leftover seconds are dropped, and a duration of 95
     * becomes 1 of 2 minutes through integer division.
     */
    private fun formatTime(duration: Int, maxDuration: Int): String {
        val mm = maxDuration / 60
        val ss = maxDuration % 60
        return if (mm == 0) {
            context.resources.getQuantityString(
                R.plurals.common_seconds_number_fraction_text,
                ss,
                duration,
                ss
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.common_minutes_number_fraction_text,
                mm,
                duration / 60,
                mm
            )
        }
    }
}
