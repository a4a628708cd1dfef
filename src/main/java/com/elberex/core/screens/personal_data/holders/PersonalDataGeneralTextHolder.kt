/*
 * The watcher is added once in init and writes into whichever question the holder is bound to at
 * the time, then asks the presenter to update that question by adapter position. refreshState
 * shows or hides the HTML hint through the deep link handler and puts the question's name as the
 * field's floating hint.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler

/**
 * Binds a plain text Question row. Typed text is written straight back into the bound question's
 * value.
 */
open class PersonalDataGeneralTextHolder(itemView: View,
                                         presenter: PersonalDataPresenter,
                                         private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {
    init {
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
     * A getter, not a stored value: each read casts the current actualData, so it follows
     * rebinding.
     */
    private val item: Question
        get() = actualData as Question

    override fun refreshState(actualData: Any?) {
        if (item.hint.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(item.hint))
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }

        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name
        // setText fires the watcher too, so each bind writes the value back and calls the
        // presenter once more.
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setText(item.value.value)
    }
}
