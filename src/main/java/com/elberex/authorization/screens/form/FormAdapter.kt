/*
 * Shows form questions as list rows and marks each row with the server error whose id matches it.
 * setData and showErrors replace their state and redraw every row. Holders report edits here, and
 * onValueChanged tells the presenter whether all values are non-empty.
 */
package com.elberex.authorization.screens.form

import android.view.ViewGroup
import com.elberex.authorization.R
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.screens.form.viewholders.FormInputTextViewHolder
import com.elberex.authorization.screens.form.viewholders.FormViewHolder
import com.elberex.screens.android.screen.list.ListAdapter

class FormAdapter(presenter: FormPresenter) :
        ListAdapter<FormPresenter, FormQuestionDto, FormViewHolder>(presenter),
        FormViewHolder.OnValueChangedListener {

    val items: MutableList<FormQuestionDto> = mutableListOf()

    private val errors: MutableMap<Int, FormFieldErrorDto> = mutableMapOf()

    override fun getItem(i: Int): FormQuestionDto = items[i]
    override fun getItemCount(): Int = items.size

    /**
     * A null list leaves the form empty rather than failing.
     */
    fun setData(data: List<FormQuestionDto>?) {
        items.clear()
        if (data != null) items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Any type other than textfield maps to -1, for which onCreateViewHolder builds no holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            FormQuestionDto.TYPE_EDIT_TEXT -> VIEW_TYPE_EDIT_TEXT
            else -> -1
        }
    }

    /**
     * Each bind resets the holder's error from the map, so a recycled holder gets null when its
     * new question has no error.
     */
    override fun onBindViewHolder(holder: FormViewHolder, position: Int, payloads: List<Any>) {

        // Установка ошибки
        holder.error = errors[items[position].id]

        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(group: ViewGroup, type: Int, presenter: FormPresenter): FormViewHolder? {
        var holder: FormViewHolder? = null
        when (type) {
            VIEW_TYPE_EDIT_TEXT -> holder = FormInputTextViewHolder(inflateView(group, R.layout.item_form_type_text), this.presenter)
        }

        holder?.setValueListener(this)

        return holder
    }

    /**
     * Example: values "a", "" and "b" leave valuesEmpty true, so the presenter gets false; all
     * three filled gives true.
     */
    override fun onValueChanged() {
        var valuesEmpty = false
        items.forEach {
            if (it.value.isNullOrEmpty()) {
                valuesEmpty = true
                return@forEach
            }
        }

        if (valuesEmpty) presenter.onValuesChanged(false)
        else presenter.onValuesChanged(true)
    }

    /**
     * Null clears all errors; with duplicate ids the later entry wins.
     */
    fun showErrors(errors: MutableList<FormFieldErrorDto>?) {
        this.errors.clear()
        errors?.forEach { this.errors[it.id] = it }
        notifyDataSetChanged()
    }

    companion object {
        private const val VIEW_TYPE_EDIT_TEXT = 0
    }

}
