/*
 * Shows an alert dialog with two radio groups, one for visiting priority and one for participation
 * format, preset from a four-slot boolean array indexed by the companion constants. On Done, the
 * callback receives the chosen constant for each group, or -1 for "any"; Cancel only dismisses.
 * Each call to show inflates a fresh layout and sets the title, view and buttons again before
 * showing the dialog.
 */
package com.elberex.events.screens.events

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.RadioButton
import com.elberex.core.string
import com.elberex.events.R

class EventsFilterDialog(context: Context) : AlertDialog(context) {
    /**
     * These constants both index the selected array and are the values handed back on Done, so
     * visiting yields 0 or 1 and participation yields 2 or 3.
     */
    companion object {
        const val NECESSARY_INDEX = 0

        const val UNNECESSARY_INDEX = 1

        const val ONLINE_INDEX = 2

        const val OFFLINE_INDEX = 3
    }

    /**
     * selected must hold at least four entries, since indices 0 to 3 are read.
     */
    fun show(selected: BooleanArray, onDoneClick: (Int, Int) -> Unit) {
        val priorityOptions = View.inflate(context, R.layout.dialog_events_filter, null)

        // Both flags true means no restriction, so "any" is checked. For example, [true, true,
        // false, true] checks visiting "any" and participation "offline". With both false, the two
        // specific buttons are set unchecked and the group keeps whatever the layout declares.
        if ((selected[NECESSARY_INDEX]) and (selected[UNNECESSARY_INDEX])) {
            priorityOptions.findViewById<RadioButton>(R.id.visiting_any).isChecked = true
        } else {
            priorityOptions.findViewById<RadioButton>(R.id.visiting_necessary).isChecked = selected[NECESSARY_INDEX]
            priorityOptions.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked = selected[UNNECESSARY_INDEX]
        }

        if ((selected[ONLINE_INDEX]) and (selected[OFFLINE_INDEX])) {
            priorityOptions.findViewById<RadioButton>(R.id.participation_any).isChecked = true
        } else {
            priorityOptions.findViewById<RadioButton>(R.id.participation_online).isChecked = selected[ONLINE_INDEX]
            priorityOptions.findViewById<RadioButton>(R.id.participation_offline).isChecked = selected[OFFLINE_INDEX]
        }

        setTitle(R.string.events_filter_filter_events_text)
        setView(priorityOptions)

        setButton(
                DialogInterface.BUTTON_NEGATIVE,
                context.string(R.string.common_cancel_button),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        dismiss()
                    }
                }
        )
        setButton(
                DialogInterface.BUTTON_POSITIVE,
                context.string(R.string.common_done_button),
                object : DialogInterface.OnClickListener {
                    // For example, if online is checked and neither specific visiting button is
                    // checked, onDoneClick receives (-1, 2).
                    override fun onClick(di: DialogInterface, i: Int) {
                        // -1 stands for the "any" option
                        val visiting = when {
                            priorityOptions.findViewById<RadioButton>(R.id.visiting_necessary).isChecked -> NECESSARY_INDEX
                            priorityOptions.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked -> UNNECESSARY_INDEX
                            else -> -1
                        }
                        val participation = when {
                            priorityOptions.findViewById<RadioButton>(R.id.participation_online).isChecked -> ONLINE_INDEX
                            priorityOptions.findViewById<RadioButton>(R.id.participation_offline).isChecked -> OFFLINE_INDEX
                            else -> -1
                        }
                        onDoneClick(visiting, participation)
                    }
                }
        )

        super.show()
    }
}
