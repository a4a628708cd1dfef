/*
 * Month-focus card holder for tests: it binds points, attempts, a placeholder style, a "new"
 * marker and a module caption. The item's isChecking flag switches the card between a checking
 * state and a scored state. In the checking state the points are hidden and a checking placeholder
 * is used. The button sends the item's entityId with a "test" PairData.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusTest(
    description: AndroidModuleDescription?,
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : FocusHolder(description, view, presenter) {

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val points = itemView.findViewById<TextView>(R.id.points)
    private val pointsText = itemView.findViewById<TextView>(R.id.points_text)
    private val attempts = itemView.findViewById<TextView>(R.id.attempts)
    private val attemptsText = itemView.findViewById<TextView>(R.id.attempts_text)
    private val moduleName = itemView.findViewById<TextView>(R.id.module_name)

    /**
     * These two ErrorDesc values pair a color with a stub drawable. refreshState picks one of them
     * for each bind.
     */
    private val testErrorDesc = ErrorDesc(R.color.primary, R.drawable.ic_test_stub)
    private val checkingErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)

    init {
        itemView.findViewById<ElberexButton>(R.id.look_test)
            .setOnClickListener {
                presenter.onWidgetClick(
                    "month_focus",
                    actualData.entityId,
                    PairData("test")
                )
            }
    }

    override fun refreshState(item: MonthFocus) {
        name.text = item.name
        points.text = item.userPoints.toString()
        pointsText.text = this.quantityString(
            R.plurals.common_point_number_without_fraction_text,
            item.userPoints,
            item.userPoints
        )
        // Builds a "done/total" string from usersTurn and turnsCount. For example, 2 and 5 give
        // "2/5".
        attempts.text = StringBuilder()
            .append(item.usersTurn)
            .append("/")
            .append(item.turnsCount).toString()
        // The plural is chosen by turnsCount, the total, not by usersTurn. So "2/5" takes the
        // label for 5.
        attemptsText.text = this.quantityString(
            R.plurals.common_attempt_number_without_fraction_text,
            item.turnsCount,
            item.turnsCount
        )
        // Both branches set visibility explicitly, so a checking item bound after a scored one
        // never leaves its points showing.
        if (item.isChecking == 1) {
            image.setErrorDesc(checkingErrorDesc)
            points.visibility = View.GONE
            pointsText.visibility = View.GONE
        } else {
            image.setErrorDesc(testErrorDesc)
            points.visibility = View.VISIBLE
            pointsText.visibility = View.VISIBLE
        }
        // The error description is set on the lines above, before this image request.
        image.setImage(item.image)
        // Looked up on every bind rather than cached. It is visible only when isChecked is 1.
        itemView.findViewById<View>(R.id.is_new).visibility =
            if (item.isChecked == 1) View.VISIBLE else View.GONE
        moduleName.text = this.string(R.string.tests_test_tab)
    }
}
