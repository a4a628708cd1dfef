/*
 * Keeps the parent's hint, binding and write-back; its init runs after the parent's, changing only
 * the input type of the field the parent's watcher already listens to, so answers are still stored
 * as strings.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.view.View

import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.utils.DeepLinkHandler

/**
 * A text row whose keyboard takes digits only.
 */
class PersonalDataNumberHolder(itemView: View,
                               presenter: PersonalDataPresenter,
                               deepLinkHandler: DeepLinkHandler) : PersonalDataGeneralTextHolder(itemView, presenter, deepLinkHandler) {
    init {
        itemView.findViewById<AppCompatEditText>(R.id.general_text).setRawInputType(InputType.TYPE_CLASS_NUMBER)
    }
}
