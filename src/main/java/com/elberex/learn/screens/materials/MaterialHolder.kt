/*
 * Binds one SectionItem row of a materials list, turning its state, type, progress and score into
 * visible widgets and routing taps back to the presenter. The constructor hides the details button
 * and sets click listeners once. refreshState then runs on every bind and reads selection from the
 * presenter, so a row's look depends on both the item and presenter state. Time and score texts
 * are joined into one description line, and the button container is hidden when nothing in it is
 * shown.
 */
package com.elberex.learn.screens.materials

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Generic over the presenter type so the same row works with any AbstractMaterialsPresenter
 * subclass.
 */
class MaterialHolder<P : AbstractMaterialsPresenter<P>>(
        val view: View,
        presenter: P) : ScreenViewHolder<Any, P>(view, presenter) {
    init {
        view.findViewById<TextView>(R.id.btn_details).visibility = View.GONE

        view.findViewById<ElberexButton>(R.id.btn_action).setOnClickListener {
            // Listeners read actualData and adapterPosition at click time, so they act on the item
            // bound now, not the one bound when the listener was set; the cast assumes only
            // SectionItem rows use this holder.
            presenter.onStartMaterialClick(actualData as SectionItem, adapterPosition)
        }

        view.setOnClickListener {
            presenter.onSelectMaterialClick(actualData as SectionItem, adapterPosition)
        }

        view.findViewById<ImageView>(R.id.item_icon).setOnClickListener {
        }
    }

    override fun refreshState(actualData: Any) {
        // Data of any other class leaves the row as it was last bound.
        if (actualData is SectionItem) {

            // Selection is fetched from the presenter on each bind, which is why notifyItemChanged
            // for this position is enough to repaint it as selected or not.
            view.isSelected = presenter.isSelected(actualData.materialId)

            // LOCKED shows the disabled icon with no action button; AVAILABLE hides the icon and
            // offers a first watch or pass; PASSED shows the tinted passed icon and offers a
            // repeat. VIDEO items get the watch wording, every other type the pass wording.
            when(actualData.state){
                SectionState.LOCKED -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(R.drawable.disabled)
                    itemView.findViewById<ElberexButton>(R.id.btn_action).visibility = View.GONE
                }
                SectionState.AVAILABLE -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.GONE
                    itemView.findViewById<ElberexButton>(R.id.btn_action).visibility = View.VISIBLE
                    if (actualData.type == InteractionType.VIDEO) {
                        itemView.findViewById<ElberexButton>(R.id.btn_action).setText(R.string.learn_course_watch_button)
                    } else {
                        itemView.findViewById<ElberexButton>(R.id.btn_action).setText(R.string.learn_course_pass_button)
                    }
                    itemView.findViewById<ElberexButton>(R.id.btn_action).setBackground(2)
                }
                SectionState.PASSED -> {
                    itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.VISIBLE
                    setMaterialPassedIcon()
                    itemView.findViewById<ElberexButton>(R.id.btn_action).visibility = View.VISIBLE
                    if (actualData.type == InteractionType.VIDEO) {
                        itemView.findViewById<ElberexButton>(R.id.btn_action).setText(R.string.learn_course_watch_again_button)
                    } else {
                        itemView.findViewById<ElberexButton>(R.id.btn_action).setText(R.string.learn_course_pass_again_button)
                    }
                    itemView.findViewById<ElberexButton>(R.id.btn_action).setBackground(3)
                }
            }

            // The count badge appears only for a positive interactionsCount; zero or a negative
            // count hides it.
            if (actualData.interactionsCount > 0) {
                itemView.findViewById<TextView>(R.id.item_menu).setText(actualData.interactionsCount.toString())
                itemView.findViewById<TextView>(R.id.item_menu).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.item_menu).visibility = View.GONE
            }

            // Each part is added only when its maximum is positive, so a zero maximum drops that
            // part; with both present the text reads time first, then score, separated by a comma.
            val arr = arrayListOf<String>()
            if (actualData.maxProgress > 0) {
                arr.add(formatTime(actualData.progress, actualData.maxProgress))
            }
            if (actualData.maxResult > 0) {
                // The plural form is chosen by maxResult, while result and maxResult fill the
                // format arguments.
                arr.add(itemView.context.quantityString(R.plurals.common_point_number_fraction_column_text,
                        actualData.maxResult,
                        actualData.result, actualData.maxResult))
            }
            view.findViewById<TextView>(R.id.item_description).visibility = if (arr.size > 0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.item_description).text = arr.joinToString(", ")

            // Title is the number, a dot and a space, then the name, e.g. 3 and Intro give "3.
            // Intro".
            view.findViewById<TextView>(R.id.item_title).text = StringBuilder().append(actualData.number)
                    .append(". ")
                    .append(actualData.name)

            // The container hides only when both the action button and the count badge are GONE,
            // e.g. a LOCKED item with interactionsCount 0; it reads visibilities set above, so it
            // must stay after them.
            view.findViewById<RelativeLayout>(R.id.btns_container).visibility =
                    if (view.findViewById<ElberexButton>(R.id.btn_action).visibility == View.GONE && view.findViewById<TextView>(R.id.item_menu).visibility == View.GONE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
        }
    }

    /**
     * Values are split by 60 as seconds. maxTime 45 gives 0 minutes, so the seconds plural is
     * chosen by 45 with arguments time and 45. maxTime 150 gives 2 minutes, so with time 95 the
     * minutes plural is chosen by 2 with arguments 1 and 2, and the leftover seconds are not
     * shown.
     */
    private fun formatTime(time: Int, maxTime: Int): String {
        val totalMinutes = maxTime / 60
        val totalSeconds = maxTime % 60

        return if (totalMinutes == 0) {
            view.context.resources.getQuantityString(R.plurals.common_seconds_number_fraction_text, totalSeconds, time, totalSeconds)
        } else {
            val minutes = time / 60
            view.context.resources.getQuantityString(R.plurals.common_minutes_number_fraction_text, totalMinutes, minutes, totalMinutes)
        }
    }

    /**
     * Tints the passed drawable with the secondary colour before setting it on the icon.
     */
    private fun setMaterialPassedIcon() {
        val view = itemView.findViewById<ImageView>(R.id.item_icon)
        view.setImageDrawable(TintUtils.setDrawableTint(view.context, R.drawable.material_passed, R.color.secondary))
    }
}
