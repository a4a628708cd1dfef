/*
 * Shows a date question as an input that opens a date picker when clicked. The picker starts at
 * today's date. The chosen date is stored in the question as a new DateLongValue, and the
 * presenter is told to update that position and its header. The input text is then redrawn.
 * refreshState fills in the hint, the label and the date text from the current question.
 */
package com.elberex.core.screens.personal_data.holders

import android.app.DatePickerDialog
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.DateLongValue
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler
import java.util.Calendar

/**
 * Holder for date dialog picker
 */
class PersonalDataDateViewHolder(
        itemView: View,
        presenter: PersonalDataPresenter,
        private val deepLinkHandler: DeepLinkHandler
) : PersonalDataBaseViewHolder(itemView, presenter) {

    val item: Question
        get() = actualData as Question

    val itemValue: DateLongValue
        get() = item.value as DateLongValue

    /**
     * The month comes zero-based from the picker and is stored unchanged, and updateDateText adds
     * one when it formats the text.
     */
    var dateListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val value = DateLongValue().also {
            it.year = year
            it.month = month
            it.day = dayOfMonth
            it.setValue(year, month, dayOfMonth)
        }
        this.item.value = value
        presenter.updateQuestionAndNotifyHeader(adapterPosition)
        updateDateText()
    }

    init {
        itemView.findViewById<AppCompatEditText>(R.id.input).setOnClickListener {
            val calendar = Calendar.getInstance()
            // Each click builds a new dialog set to the current day, not to the date chosen
            // before.
            val dialog = DatePickerDialog(
                    itemView.context,
                    dateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
        }
    }

    override fun refreshState(actualData: Any?) {

        // A null or empty hint hides the hint view. Otherwise the hint is parsed as HTML and
        // passed with the view to deepLinkHandler.
        if (item.hint.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(
                    itemView.findViewById(R.id.hint),
                    Html.fromHtml(item.hint)
            )
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }

        itemView.findViewById<TextInputLayout>(R.id.input_layout).hint = item.name

        updateDateText()
    }

    /**
     * Shows the selected date in the input, or clears it when no date is set
     */
    private fun updateDateText() {
        val value = item.value
        if (value is DateLongValue) {
            // Day is padded to two digits and month is shifted and padded. For example, day 5 and
            // month 0 format as 05.01 followed by the year.
            itemView.findViewById<AppCompatEditText>(R.id.input).setText(
                    "%02d.%02d.%d".format(
                            value.day,
                            value.month + 1,
                            value.year
                    )
            )
        } else {
            // Any value that is not a DateLongValue, including null, clears the input.
            itemView.findViewById<AppCompatEditText>(R.id.input).setText(null)
        }
    }
}
