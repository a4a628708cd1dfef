/*
 * Binds one key-value entry to a row, showing its key as the name and its value as the answer, and
 * sends row taps to the presenter. The tap handler reads the holder's current data at click time,
 * so it acts on whichever entry was last bound.
 */
package com.elberex.core.screens.profile.data

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class FormHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<KeyValue, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    init {
        view.setOnClickListener {
            // Any type value other than 1 to 5 makes the tap do nothing.
            when (actualData.type) {
                1 -> presenter.onPhoneClick(actualData.value)
                2 -> presenter.onEmailClick(actualData.value)
                3 -> presenter.onEmptyEmailClick()
                4 -> presenter.onChiefEmailClick(actualData.value)
                5 -> presenter.onChiefPhoneClick(actualData.value)
            }
        }
    }

    override fun refreshState(actualData: KeyValue) {
        itemView.findViewById<TextView>(R.id.name).text = actualData.key
        itemView.findViewById<TextView>(R.id.answer).text = actualData.value
    }
}
