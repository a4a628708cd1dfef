/*
 * Shows a free-text question as an email-address input. Every text change writes the raw text into
 * the question's existing value object. It then asks the presenter to update that position and its
 * header. refreshState fills in the hint, the label and the current text.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler

class PersonalDataEmailHolder(
        itemView: View,
        presenter: PersonalDataPresenter,
        private val deepLinkHandler: DeepLinkHandler
) : PersonalDataBaseViewHolder(itemView, presenter) {
    val item: Question
        get() = actualData as Question

    init {
        // The input type is set once when the holder is created, so every question bound to this
        // holder gets the email-address keyboard.
        itemView.findViewById<AppCompatEditText>(R.id.general_text)
                .inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        itemView.findViewById<AppCompatEditText>(R.id.general_text).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        // This changes the existing value object in place, while the date and
                        // dropdown holders replace it with a new one.
                        item.value.value = s.toString()
                        presenter.updateQuestionAndNotifyHeader(adapterPosition)
                    }

                }
        )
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

        // The local copy avoids casting actualData again for each use below.
        val item = item

        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name

        // setText also fires onTextChanged, so binding a row writes the same text back and
        // notifies the presenter once more.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setText(item.value.value)

    }
}
