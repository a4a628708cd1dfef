/*
 * Binds a PresentationItem row in the section list: the action button's click goes to the
 * presenter by item type, and refreshState turns the item's status into a state icon, a button
 * variant and a description line. The item is read from actualData on every access, so clicks and
 * refreshes use whatever data is bound at that moment. Each private set* helper changes only one
 * view (iconState or startBtn), and every status branch in refreshState calls one icon helper and
 * one button helper.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.string
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.data.beans.PresentationStatus.*
import com.elberex.learn.data.beans.PresentationType.*
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class PresentationHolder(
    view: View,
    presenter: SectionPresenter
) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {

    private val startBtn: ElberexButton = itemView.findViewById(R.id.btn_action)
    private val iconState: ImageView = itemView.findViewById(R.id.item_icon)
    private val title: TextView = itemView.findViewById(R.id.item_title)
    private val description: TextView = itemView.findViewById(R.id.item_description)

    init {
        // The listener is registered once, but it reads item when the click happens, so a recycled
        // holder sends the file of the row it currently shows.
        startBtn.setOnClickListener {
            item?.let {
                when (it.type) {
                    HTML -> presenter.onHtmlClick(it.file)
                    SCORM -> presenter.onScormClick(it.file)
                    else -> {}
                }
            }
        }
        // The menu and details controls are hidden once here; refreshState never makes them
        // visible, so they stay hidden for every bound item.
        itemView.findViewById<TextView>(R.id.item_menu).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.btn_details).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.btn_details).visibility = View.GONE
    }

    /**
     * The safe cast gives null for any other payload, and each use goes through item?.let, so such
     * rows are left as they are and clicks on them do nothing.
     */
    private val item: PresentationItem?
        get() = actualData as? PresentationItem

    /**
     * The state is read through item, which reads the holder's actualData property, not this
     * parameter.
     */
    override fun refreshState(actualData: Any) {
        item?.let {
            // AVAILABLE, UNKNOWN and NOT_STARTED hide the icon and show the start label;
            // NOT_FINISHED hides the icon and calls setButtonContinue; LOCKED shows the disabled
            // icon with no button; PASSED and FAILED show a tinted icon with the watch-again
            // button.
            when (it.status) {
                AVAILABLE, UNKNOWN -> {
                    setMaterialAvailable()
                    setButtonFirst()
                }
                NOT_STARTED -> {
                    setMaterialAvailable()
                    setButtonFirst()
                }
                NOT_FINISHED -> {
                    setMaterialAvailable()
                    setButtonContinue()
                }
                LOCKED -> {
                    setMaterialLockedIcon()
                    setButtonGone()
                }
                PASSED -> {
                    setMaterialPassedIcon()
                    setButtonAgain()
                }
                FAILED -> {
                    setMaterialFailedIcon()
                    setButtonAgain()
                }
            }

            // LOCKED uses the same not-attempted text as AVAILABLE and NOT_STARTED. For example, a
            // SCORM item in NOT_FINISHED gets the description "<SCORM text>, <incomplete text>".
            val statusText = when (it.status) {
                AVAILABLE -> string(R.string.common_scorm_not_attempted_status_text)
                NOT_STARTED -> string(R.string.common_scorm_not_attempted_status_text)
                NOT_FINISHED -> string(R.string.common_scorm_incomplete_status_text)
                LOCKED -> string(R.string.common_scorm_not_attempted_status_text)
                PASSED -> string(R.string.common_scorm_passed_status_text)
                FAILED -> string(R.string.common_scorm_failed_status_text)
                UNKNOWN -> string(R.string.common_scorm_unknown_status_text)
            }

            val typeText = when (it.type) {
                HTML -> string(R.string.common_html5_text)
                SCORM -> string(R.string.common_scorm_text)
            }
            description.text = listOf(typeText, statusText).joinToString(", ")
            // For example, number 3 with the title "Intro" gives "3. Intro".
            title.text = StringBuilder().append(it.number).append(". ").append(it.title)
        }
    }

    private fun setMaterialLockedIcon() {
        iconState.visibility = View.VISIBLE
        iconState.setImageResource(R.drawable.disabled)
    }

    private fun setMaterialPassedIcon() {
        iconState.visibility = View.VISIBLE
        iconState.setImageDrawable(
            TintUtils.setDrawableTint(
                iconState.context,
                R.drawable.material_passed,
                R.color.secondary
            )
        )
    }

    private fun setMaterialFailedIcon() {
        iconState.visibility = View.VISIBLE
        iconState.setImageDrawable(
            TintUtils.setDrawableTint(
                iconState.context,
                R.drawable.material_failed,
                R.color.wrong
            )
        )
    }

    private fun setMaterialAvailable() {
        // GONE rather than INVISIBLE, so the icon takes no space in the row.
        iconState.visibility = View.GONE
    }

    private fun setButtonFirst() {
        startBtn.visibility = View.VISIBLE
        // Background variant 2 is shared with setButtonContinue; setButtonAgain uses 3.
        startBtn.setBackground(2)
        item?.let {
            // The label depends only on the type, so it is the same text that setButtonContinue
            // sets.
            startBtn.setText(
                when (it.type) {
                    SCORM -> R.string.learn_course_look_scorm_text
                    HTML -> R.string.learn_course_look_html_text
                }
            )
        }
    }

    private fun setButtonAgain() {
        startBtn.visibility = View.VISIBLE
        startBtn.setBackground(3)
        startBtn.setText(R.string.learn_course_watch_again_button)
    }

    private fun setButtonContinue() {
        startBtn.visibility = View.VISIBLE
        startBtn.setBackground(2)
        item?.let {
            startBtn.setText(
                when (it.type) {
                    SCORM -> R.string.learn_course_look_scorm_text
                    HTML -> R.string.learn_course_look_html_text
                }
            )
        }
    }

    private fun setButtonGone() {
        startBtn.visibility = View.GONE
    }
}
