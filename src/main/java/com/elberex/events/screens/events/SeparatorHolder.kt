/*
 * List row holder that labels a separator between past and future events with a localized string.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.TextView

import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SeparatorHolder<P>(view: View, presenter: P) : ScreenViewHolder<Any, P>(view, presenter)
    where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    /**
     * Only the two Separator kinds set text, and any other data leaves the date TextView as it
     * already was.
     */
    override fun refreshState(actualData: Any?) {
        when (actualData) {
            is Separator.Past -> {
                itemView.findViewById<TextView>(R.id.date).text = string(R.string.events_separator_past_text)
            }
            is Separator.Future -> {
                itemView.findViewById<TextView>(R.id.date).text = string(R.string.events_separator_future_text)
            }
        }
    }

}
