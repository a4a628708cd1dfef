/*
 * Binds a StatusItem to one row of the event details list: a status label, or a button that calls
 * back into EventDetailsPresenter, plus an info block. refreshState hides both views first and
 * then shows whatever the item's status, dates and flags select, so a reused holder keeps nothing
 * stale. Dates are compared with the current time in milliseconds, and an end date of 0 means
 * there is none.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.color
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventTimeFormatter
import com.elberex.events.screens.details.StatusItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The user's part in the event: a sign-up button while registration is open, a sign-off button while
 * signed up, the status text otherwise; then the place, link, trainer and comment.
 */
class EventStatusViewHolder(view: View, presenter: EventDetailsPresenter) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    private val formatter = BaseApp.getApplication().assembly.getInstance(EventTimeFormatter::class.java)
    private val signUp = itemView.findViewById<TextView>(R.id.sign_up)
    private val status = itemView.findViewById<TextView>(R.id.event_status)

    override fun refreshState(actualData: Any?) {
        // Rows of other item types are left as they are.
        if (actualData !is StatusItem) return
        signUp.visibility = View.GONE
        status.visibility = View.GONE
        val now = System.currentTimeMillis()
        // A status outside 0 to 6 matches no branch, so both views stay hidden.
        when (actualData.status) {
            // Status 0 means not signed up. Closed registration is checked before a finished
            // event, and the sign-up button appears only when neither holds.
            0 -> when {
                actualData.registerIsOver -> setStatus(R.string.events_registration_closed_error_text, R.drawable.small_events_wrong, R.color.wrong)
                // The range starts at 1, so an endDate of 0 never counts as over; for example,
                // endDate 1000 with now 2000 lies in 1 until 2000.
                actualData.endDate in 1 until now -> setStatus(R.string.events_status_event_is_over_text, R.drawable.small_events_close, R.color.disabled)
                else -> showButton(if (actualData.withConfirmation) R.string.events_sign_up_button_text else R.string.events_participate_button_text) {
                    presenter.onSignUpClick(actualData.id)
                }
            }
            1 -> setStatus(R.string.events_status_under_consideration_text, R.drawable.small_events_question, R.color.disabled)
            2 -> setStatus(R.string.events_status_i_am_going_text, R.drawable.small_events_correct, R.color.correct)
            3 -> setStatus(R.string.events_status_waiting_for_attendance_confirmation_text, R.drawable.small_events_question, R.color.disabled)
            4 -> setStatus(R.string.events_status_complete_text, R.drawable.small_events_correct, R.color.correct)
            5 -> setStatus(R.string.events_status_declined_text, R.drawable.small_events_wrong, R.color.wrong)
            6 -> setStatus(R.string.events_status_missed_text, R.drawable.small_events_wrong, R.color.wrong)
        }
        // Statuses 1 and 2 also get a sign-off button while the event has no end date or has not
        // yet ended, so the button and the status text share the row.
        if ((actualData.status == 1 || actualData.status == 2) && (actualData.endDate == 0L || actualData.endDate > now)) {
            showButton(R.string.events_sign_off_button_text) { presenter.onSignOffClick(actualData.id) }
        }
        // The deadline line appears only for status 0 before registerEndDate, formatted as the day
        // followed by the time.
        val registration = if (actualData.status == 0 && actualData.registerEndDate > now) {
            itemView.context.string(R.string.events_registration_until_text,
                    formatter.formatDay(actualData.registerEndDate) + " " + formatter.formatTime(actualData.registerEndDate))
        } else null
        // Null and empty entries are dropped, so no blank lines appear in the block.
        itemView.findViewById<TextView>(R.id.info).text = listOfNotNull(registration, actualData.location, actualData.url,
                actualData.owner, actualData.organization, actualData.comment).filter { it.isNotEmpty() }.joinToString("\n")
    }

    private fun showButton(text: Int, onClick: () -> Unit) {
        signUp.visibility = View.VISIBLE
        signUp.setText(text)
        // The listener is replaced on every bind, so a click acts on the current item's id.
        signUp.setOnClickListener { onClick() }
    }

    private fun setStatus(text: Int, icon: Int, colorRes: Int) {
        status.visibility = View.VISIBLE
        status.setText(text)
        status.setTextColor(itemView.context.color(colorRes))
        status.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
