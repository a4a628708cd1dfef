/*
 * Turns a list of section headers and their questions into an expandable list of form rows,
 * picking a row holder from each question's type string. The adapter also tracks validation errors
 * as a set of question ids in a map. That map is filled by setErrors from error responses, or row
 * by row by setError and removeError, and is read on every bind to flag the row. The helpers map a
 * question's position back to its header so the header can be refreshed, expand every group, and
 * find the first row that has an error.
 */
package com.elberex.core.screens.personal_data.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.screens.personal_data.holders.PersonalDataBaseViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataDateViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataDropDownViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataEmailHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataExpandViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataFileViewHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataGeneralTextHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataNumberHolder
import com.elberex.core.screens.personal_data.holders.PersonalDataPhoneHolder
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder

class PersonalDataAdapter(presenter: PersonalDataPresenter) : ExpandableListAdapter<PersonalDataPresenter, SectionHeader, Question>(presenter) {
    companion object {
        const val TYPE_GROUP = 2
        const val TYPE_GENERAL_TEXT = 3
        const val TYPE_SELECT = 4
        const val TYPE_PHONE = 5
        const val TYPE_EMAIL = 6
        const val TYPE_DATE = 7
        const val TYPE_FILE = 8
        const val TYPE_NUMBER = 9
    }

    /**
     * Keyed by question id; only true is ever stored, so a key's presence marks an error and
     * removal clears it.
     */
    private val errors = mutableMapOf<Int, Boolean>()
    /**
     * Resolved once per adapter and handed to every holder except the header holder.
     */
    private val deepLinkHandler: DeepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: PersonalDataPresenter): PersonalDataBaseViewHolder? {
        // Text, phone, email and number rows share one layout, and date and select rows share the
        // dropdown layout; only the holder class differs. Any type outside these constants gets a
        // null holder.
        val holder: PersonalDataBaseViewHolder? = when (type) {
            TYPE_GROUP -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_expand_view, parent, false)
                PersonalDataExpandViewHolder(view, presenter)
            }
            TYPE_GENERAL_TEXT -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_general_text, parent, false)
                PersonalDataGeneralTextHolder(view, presenter, deepLinkHandler)
            }
            TYPE_PHONE -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_general_text, parent, false)
                PersonalDataPhoneHolder(view, presenter, deepLinkHandler)
            }
            TYPE_EMAIL -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_general_text, parent, false)
                PersonalDataEmailHolder(view, presenter, deepLinkHandler)
            }
            TYPE_DATE -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_dropdown, parent, false)
                PersonalDataDateViewHolder(view, presenter, deepLinkHandler)
            }
            TYPE_FILE -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_file, parent, false)
                PersonalDataFileViewHolder(view, presenter, deepLinkHandler)
            }
            TYPE_NUMBER -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_general_text, parent, false)
                PersonalDataNumberHolder(view, presenter, deepLinkHandler)
            }
            TYPE_SELECT -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_personal_data_dropdown, parent, false)
                PersonalDataDropDownViewHolder(view, presenter, deepLinkHandler)
            }
            else -> null
        }
        return holder
    }

    /**
     * Question types are compared as exact strings, so any unknown or differently cased type, such
     * as "Phone", falls back to TYPE_GENERAL_TEXT.
     */
    override fun getItemViewType(position: Int) =
            when (getItem(position)) {
                is SectionHeader -> TYPE_GROUP
                else -> when ((getItem(position) as Question).type) {
                    "select" -> TYPE_SELECT
                    "date" -> TYPE_DATE
                    "file_upload" -> TYPE_FILE
                    "email" -> TYPE_EMAIL
                    "number" -> TYPE_NUMBER
                    "phone" -> TYPE_PHONE
                    else -> TYPE_GENERAL_TEXT
                }
            }

    /**
     * Replaces every earlier error rather than merging, then redraws the whole list because any
     * row may have changed.
     */
    fun setErrors(errors: List<SendPersonalDataErrorResponse>) {
        this.errors.clear()
        errors.forEach { res ->
            this.errors[res.id] = true
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ExpandableViewHolder<PersonalDataPresenter>, position: Int, payloads: MutableList<Any>) {
        (holder as? PersonalDataBaseViewHolder)?.error = errors[visibleItems[position].let { (it as? Question)?.id }] ?: false
        super.onBindViewHolder(holder, position, payloads)
        (holder as? PersonalDataExpandViewHolder)?.canExpand(canExpand(position))
    }

    fun updateQuestionAndNotifyHeader(adapterPosition: Int) {
        val handler = Handler()
        // Deferred to a later turn of this thread's message loop, so the header is refreshed after
        // the current call finishes instead of during it.
        handler.post {
            notifyItemChanged(getGroupPositionByQuestionPosition(adapterPosition))
        }
    }

    /**
     * Scans backward to the nearest header. With items [H, Q, Q, H, Q], position 4 gives 3 and
     * position 2 gives 0; with no header at or before the position it returns -1.
     */
    fun getGroupPositionByQuestionPosition(adapterPosition: Int): Int {
        (adapterPosition downTo 0).forEach {
            if (visibleItems[it] is SectionHeader)
                return it
        }
        return -1
    }

    override fun getGroups(): MutableMap<SectionHeader, MutableList<Question>> {
        return super.getGroups()
    }

    fun expandAll() {
        // Each header's index is looked up again on every pass, because expanding an earlier group
        // inserts its questions and shifts the headers after it.
        getGroups().keys.forEach { groupPosition ->
            expandGroup(visibleItems.indexOf(groupPosition))
        }
    }

    /**
     * Returns the visible index of the first question whose id has an error, or 0 when none does,
     * which cannot be told apart from an error on row 0.
     */
    fun findFirstErrorIndex(): Int {
        visibleItems.forEachIndexed { index, any ->
            if (any is Question && errors.keys.contains(any.id)) return index
        }

        return 0
    }

    /**
     * The position only selects the row to redraw; the error is stored by question id.
     */
    fun setError(position: Int, id: Int) {
        errors[id] = true
        notifyItemChanged(position)
    }

    fun removeError(position: Int, id: Int) {
        errors.remove(id)
        notifyItemChanged(position)
    }

}
