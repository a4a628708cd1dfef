/*
 * Binds a phone-number question to a list row with an input field, an optional hint and a floating
 * label. The constructor sets a phone keyboard and a watcher that copies each edit into the bound
 * Question and asks the presenter to update it by the row's adapter position. refreshState fills
 * hint, label and text from that same Question.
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

class PersonalDataPhoneHolder(itemView: View,
                              presenter: PersonalDataPresenter,
                              private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {
    init {
        itemView.findViewById<AppCompatEditText>(R.id.general_text).inputType = InputType.TYPE_CLASS_PHONE
        itemView.findViewById<AppCompatEditText>(R.id.general_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                item.value.value = s.toString()
                presenter.updateQuestionAndNotifyHeader(adapterPosition)
            }
        })
    }

    /**
     * Reads the base holder's actualData as a Question; any other type throws ClassCastException,
     * so only Questions can be bound here.
     */
    private val item: Question
        get() = actualData as Question

    override fun refreshState(actualData: Any?) {
        // A null or empty hint hides the hint view; otherwise the hint is parsed as HTML and
        // passed with the view to the deep-link handler before it is shown.
        if (item.hint == null || item.hint!!.isEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(itemView.findViewById(R.id.hint),
                    Html.fromHtml(item.hint))
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }

        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name
        itemView.findViewById<AppCompatEditText>(R.id.general_text)
                .setText(item.value.value)
    }
}
