/*
 * Base holder for form question rows. It keeps an optional value-change listener that subclasses
 * fire through notifyValueChanged, and an error that subclasses read when refreshing.
 */
package com.elberex.authorization.screens.form.viewholders

import android.view.View
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.FormPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

abstract class FormViewHolder(itemView: View, presenter: FormPresenter) :
	ScreenViewHolder<FormQuestionDto, FormPresenter>(itemView, presenter) {

	/**
	 * Until setValueListener is called, notifyValueChanged does nothing.
	 */
	private var listener: OnValueChangedListener? = null

	var error: FormFieldErrorDto? = null

	fun setValueListener(listener: OnValueChangedListener) {
		this.listener = listener
	}

	protected fun notifyValueChanged() {
		listener?.onValueChanged()
	}

	interface OnValueChangedListener {
		fun onValueChanged()
	}
}
