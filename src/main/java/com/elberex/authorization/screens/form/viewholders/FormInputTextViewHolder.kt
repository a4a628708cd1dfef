/*
 * Binds a free-text form question to an edit field. Every edit is written into the bound item's
 * value, and the change listener is notified so the presenter can recheck the form. refreshState
 * fills the field's hint and text, marks the error state, and shows the separate hint label only
 * when there is text for it.
 */
package com.elberex.authorization.screens.form.viewholders

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.FormPresenter

class FormInputTextViewHolder(
	itemView: View,
	presenter: FormPresenter
) : FormViewHolder(itemView, presenter) {

	private val editText: EditText = itemView.findViewById(R.id.edit)!!

	init {
		// The watcher is added once per holder and writes to whichever item is currently bound.
		// Because setText in refreshState also fires onTextChanged, binding itself writes the
		// value back and notifies. The !! throws if the text changes before any item is bound.
		editText.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				actualData!!.value = editText.text.toString()
				notifyValueChanged()
			}

			override fun afterTextChanged(s: Editable) {}
		})
	}

	override fun refreshState(item: FormQuestionDto) {
		itemView.findViewById<AppCompatEditText>(R.id.edit).apply {
			hint = item.name
			setText(item.value)
			// The activated state follows error: it is true only while an error is assigned.
			isActivated = this@FormInputTextViewHolder.error != null
		}

		itemView.findViewById<TextView>(R.id.hint).apply {
			val hint = actualData?.hint
			// Null or empty hints hide the label completely.
			if (hint.isNullOrEmpty()) {
				visibility = View.GONE
			} else {
				text = actualData?.hint
				visibility = View.VISIBLE
			}
		}
	}
}
