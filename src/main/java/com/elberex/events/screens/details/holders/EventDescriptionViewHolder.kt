/*
 * Shows an event's HTML description in a list row. refreshState parses the item's markup into
 * styled text and passes it, together with the target TextView, to a DeepLinkHandler taken from
 * the application's assembly.
 */
package com.elberex.events.screens.details.holders

import android.text.Html
import android.view.View
import android.widget.TextView

import com.elberex.core.app.BaseApp
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.events.R
import com.elberex.events.screens.details.DescriptionItem
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventDescriptionViewHolder(view: View, presenter: EventDetailsPresenter) :
    ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    private val deepLinkHandler: DeepLinkHandler =
        BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    override fun refreshState(actualData: Any?) {
        // Rows holding other item types are left untouched.
        if (actualData !is DescriptionItem) return
        val view = itemView.findViewById<TextView>(R.id.description)
        val spanned = Html.fromHtml(actualData.description)
        deepLinkHandler.handle(view, spanned)
    }
}
