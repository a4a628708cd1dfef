/*
 * Shared base for form rows. It keeps an error flag that is mirrored into the row view's activated
 * state. When the row's general_text field loses focus, it reports the row's position and data to
 * the presenter.
 */
package com.elberex.core.screens.personal_data.holders

import android.view.View
import android.widget.EditText
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder

/**
 * Base view holder for forms
 */
abstract class PersonalDataBaseViewHolder(
        itemView: View,
        presenter: PersonalDataPresenter
) : ExpandableViewHolder<PersonalDataPresenter>(itemView, presenter) {

    var error = false
        set(value) {
            field = value
            itemView.isActivated = value
        }

    init {
        // The lookup is null-safe, so rows without a general_text field get no focus listener.
        itemView.findViewById<EditText>(R.id.general_text)?.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    presenter.onFocusCleared(adapterPosition, actualData)
                }
            }
        }
    }
}
