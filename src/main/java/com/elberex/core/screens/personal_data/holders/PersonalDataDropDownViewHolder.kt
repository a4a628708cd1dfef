/*
 * Shows a select question whose input opens a popup list of the question's available values when
 * clicked. Picking an entry stores a new Value holding that entry's value and tells the presenter
 * to update the position and its header. It then redraws the text and closes the popup. The input
 * shows the name of the available value whose value equals the stored one.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.Value
import com.elberex.core.utils.DeepLinkHandler

/**
 * Holder for dropdown menu
 */
class PersonalDataDropDownViewHolder(
        itemView: View,
        presenter: PersonalDataPresenter,
        private val deepLinkHandler: DeepLinkHandler
) : PersonalDataBaseViewHolder(itemView, presenter) {

    val item: Question
        get() = actualData as Question

    init {
        val clickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The popup model is rebuilt on every click with an empty title string, so it
                // lists availableValues as they are at click time.
                val popupModel = AdapterModelMulti(
                        item.availableValues,
                        "",
                        R.layout.view_list_element_1_0
                ).apply {
                    init()
                    // The clicked position indexes availableValues directly, so the popup list
                    // must keep that list's order.
                    rootAdapter.onClickListener = { position ->
                        item.value = Value().apply { value = item.availableValues[position].value }
                        presenter.updateQuestionAndNotifyHeader(adapterPosition)
                        updateTextValue()
                        dismiss()
                    }
                }
                popupModel.show(view)
            }
        }
        itemView.findViewById<AppCompatEditText>(R.id.input).setOnClickListener(clickListener)
    }

    override fun refreshState(actualData: Any?) {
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

        updateTextValue()
    }

    /**
     * UpdateTextValue
     * update ui input text
     */
    internal fun updateTextValue() {
        val item = item
        // If no available value matches the stored value, the text is set to null and the input is
        // cleared.
        itemView.findViewById<AppCompatEditText>(R.id.input).setText(
                item.availableValues.firstOrNull { it.value == item.value.value }?.name
        )
    }
}
