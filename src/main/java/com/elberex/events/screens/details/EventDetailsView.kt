/*
 * Android list view for event details. It builds its adapter around the presenter, replaces the
 * adapter's rows when asked, and turns any error into a long notification with a matching message.
 */
package com.elberex.events.screens.details

import com.elberex.core.services.MaintenanceException
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.screen.list.AndroidListView
import java.io.IOException

class EventDetailsView: AndroidListView<EventDetailsPresenter, EventDetailsAdapter>() {

    override fun createAdapter(): EventDetailsAdapter {
       return EventDetailsAdapter(presenter)
    }

    fun setItems(items: List<Any>) {
        adapter.setItems(items)
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.event_details_placeholder
    }

    override fun getTitle(): String {
        return context.string(R.string.common_event_title_text)

    }

    fun showError(err: Throwable) {
        // The current rows are redrawn before the message is shown.
        adapter.notifyDataSetChanged()
        val message = when (err) {
            is IOException -> {
                R.string.common_no_internet_error_text
            }

            is EventException -> {
                // Server codes 9000 to 9003 get specific messages. Any other code falls back to
                // the generic event-not-available text.
                when (err.code) {
                    9000 -> R.string.events_participants_limit_exceeded_9000_error_text
                    9001 -> R.string.events_user_already_in_event_9001_error_text
                    9002 -> R.string.events_registration_is_already_closed_9002_error_text
                    9003 -> R.string.events_user_doesnot_participate_9003_error_text
                    else -> R.string.events_event_is_not_available_error_text
                }
            }

            is MaintenanceException -> {
                R.string.common_maintenance_1000_error
            }

            else -> {
                // Any other error shows the internal server error text.
                R.string.common_internal_server_error_alert_text
            }
        }

        Notifier.notify(root, message, Notifier.Length.LONG)
    }
}
