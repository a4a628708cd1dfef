/*
 * Draws a FintestItem into a section list row and forwards its two clicks to SectionPresenter;
 * refreshState sets every part it touches each time, so a reused row keeps nothing from its
 * previous item.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The final test row of the course page: points and attempts, start or retry, and the details
 * link once it has been attempted.
 */
class FintestHolder(view: View, presenter: SectionPresenter) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {

    private val title = itemView.findViewById<TextView>(R.id.item_title)
    private val stateIcon = itemView.findViewById<ImageView>(R.id.item_icon)
    private val actionBtn = itemView.findViewById<ElberexButton>(R.id.btn_action)
    private val detailsBtn = itemView.findViewById<TextView>(R.id.btn_details)
    private val description = itemView.findViewById<TextView>(R.id.item_description)

    init {
        // Hidden once for the life of the holder.
        itemView.findViewById<TextView>(R.id.item_menu).visibility = View.GONE
        actionBtn.setOnClickListener { presenter.onFintestStartClick() }
        // Reads and casts the holder's current data at click time, so it follows the item last
        // drawn.
        detailsBtn.setOnClickListener { presenter.onFintestDetailsClick((actualData as FintestItem).id) }
    }

    override fun refreshState(actualData: Any) {
        actualData as FintestItem
        // Order 3 gives "3. " followed by the knowledge check text.
        title.text = "${actualData.order}. ${itemView.context.getString(R.string.learn_course_knowledge_check_text)}"
        description.visibility = View.VISIBLE
        // maxPoints picks the plural form, and points and maxPoints fill the text, so 4 of 10
        // takes the form for 10.
        description.text = quantityString(R.plurals.common_point_number_fraction_column_text, actualData.maxPoints, actualData.points, actualData.maxPoints)
        // Details show after any attempt, and the action label turns to retry at the same
        // threshold.
        detailsBtn.visibility = if (actualData.attempts > 0) View.VISIBLE else View.GONE
        actionBtn.visibility = if (actualData.available) View.VISIBLE else View.GONE
        actionBtn.setText(if (actualData.attempts > 0) R.string.learn_course_pass_again_button else R.string.learn_course_pass_button)
        when {
            // Checked first, so an unavailable test shows the disabled icon even when success is
            // 1.
            !actualData.available -> {
                stateIcon.visibility = View.VISIBLE
                stateIcon.setImageResource(R.drawable.disabled)
            }
            actualData.success == 1 -> {
                stateIcon.visibility = View.VISIBLE
                stateIcon.setImageDrawable(TintUtils.setDrawableTint(stateIcon.context, R.drawable.material_passed, R.color.secondary))
            }
            else -> stateIcon.visibility = View.GONE
        }
    }
}
