/*
 * Binds an EventDto to a row of an events list and routes clicks on the row and on its sign-up
 * button to the presenter. On each bind it marks the row as selected if the presenter says so, and
 * hides both the button and the status line. It then shows either a status line or the register
 * button, based on the user's status and the event's dates. Finally it fills the format and
 * requirement tags, the name and the start date. Dates are compared against the current time in
 * seconds; the start date is converted to milliseconds for EventsCalendarData.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.color
import com.elberex.core.services.events.EventDto
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * P must be both a ListPresenter and an EventsClickListener, so the holder can query selection and
 * report clicks on the same object.
 */
class EventHolder<P : ListPresenter<*, *, *, *>>(
        view: View,
        presenter: P
) : ScreenViewHolder<Any, P>(view, presenter) where P : EventsClickListener {

    private val calendarData =(BaseApp.getApplication())
            .assembly
            .getInstance(EventsCalendarData::class.java)

    /**
     * Narrows the bound item to EventDto; the cast throws if the adapter bound any other type to
     * this holder.
     */
    override fun getActualData() = super.getActualData() as EventDto

    /**
     * Listeners are set once per view and read actualData when clicked, so they act on whatever
     * item is bound at that moment.
     */
    init {
        itemView.setOnClickListener { presenter!!.onEventClick(actualData) }
        itemView.findViewById<TextView>(R.id.sign_up)
                .setOnClickListener { presenter!!.onParticipateClick(adapterPosition, actualData) }
    }

    override fun refreshState(actualData: Any) {
        if (actualData is EventDto) {
            itemView.findViewById<LinearLayout>(R.id.content).isSelected = presenter!!.isEventSelected(actualData.id)
            // Both are hidden first because a recycled row may still show the previous item's
            // button or status. A userStatus outside 0..6 therefore ends with neither visible.
            hideButton()
            hideStatus()
            // current time in seconds, the unit of the event dates
            val now = System.currentTimeMillis() / 1000
            when (actualData.userStatus) {
                0 -> {
                    // Set when a dated event has a registration deadline that has already passed,
                    // or when the participant limit is reached. Example: withoutDate=0,
                    // registerEndDate=100, now=200 gives true; registerEndDate=0 gives false
                    // unless the limit flag is 1.
                    val registrationClosed = actualData.withoutDate == 0 && actualData.registerEndDate < now && actualData.registerEndDate > 0
                            || actualData.isLimitReached == 1
                    // The register button shows only when neither check passes. That means the
                    // deadline is still ahead (or withoutDate is 1) and the limit flag is 0.
                    if (actualData.registerEndDate <= now && actualData.withoutDate != 1 || actualData.isLimitReached != 0) {
                        // Example: withoutDate=0, registerEndDate=100, now=200 and endDate=300
                        // reaches this branch and shows registration closed. With endDate=150 the
                        // event has ended, so it shows "is over" instead.
                        if (actualData.withoutDate != 0 || actualData.endDate < 1 || now < actualData.endDate) {
                            if (registrationClosed) {
                                setStatusRegistrationClosed()
                            } else {
                                setStatusIsOver()
                            }
                        } else {
                            setStatusIsOver()
                        }
                    } else {
                        showRegisterButton()
                    }
                }
                1 -> setStatusUnderConsideration()

                2 -> setStatusAccepted()

                3 -> setWaitingConfirmationStatus()

                4 -> setStatusCompleted()

                5 -> setStatusDeclined()

                6 -> setStatusMissed()
            }
            // Only visitType 1 counts as compulsory and only type 2 as online; every other value
            // gets the optional or offline tag.
            val required = actualData.visitType == 1
            val online = actualData.type == 2
            itemView.findViewById<TextView>(R.id.status).text = string(if (online) {
                R.string.events_tag_online_text
            } else {
                R.string.events_tag_offline_text
            })
            itemView.findViewById<TextView>(R.id.type).isSelected = required
            itemView.findViewById<TextView>(R.id.type).text = string(if (required) {
                R.string.events_tag_compulsory_text
            } else {
                R.string.events_tag_optional_text
            })
            itemView.findViewById<TextView>(R.id.name).text = actualData.name

            // Converts seconds to milliseconds. Example: startDate 1000 becomes 1000000.
            calendarData.setTarget(actualData.startDate * 1000)

            if (calendarData.isToday) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.targetTimeString
            } else if (actualData.withoutDate == 0) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.day).text = calendarData.targetDay.toString()
                itemView.findViewById<TextView>(R.id.month).text = calendarData.targetMonthName
                itemView.findViewById<TextView>(R.id.time).text = calendarData.targetTimeString
            } else {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
            }
        }
    }

    private fun showRegisterButton() {
        val event = actualData
        itemView.findViewById<TextView>(R.id.sign_up).visibility = View.VISIBLE
        // A confirmVisit of 1 selects the sign-up label; any other value selects the participate
        // label.
        itemView.findViewById<TextView>(R.id.sign_up).text = if (event.confirmVisit == 1) {
            string(R.string.events_sign_up_button_text)
        } else {
            string(R.string.events_participate_button_text)
        }
    }

    private fun hideButton() {
        itemView.findViewById<TextView>(R.id.sign_up).visibility = View.GONE
    }

    private fun setStatusCompleted() {
        setStatus(string(R.string.events_status_complete_text), R.drawable.small_events_correct, R.color.correct)
    }

    private fun setStatusAccepted() {
        setStatus(string(R.string.events_status_i_am_going_text), R.drawable.small_events_correct, R.color.correct)
    }

    private fun setWaitingConfirmationStatus() {
        setStatus(string(R.string.events_status_waiting_for_attendance_confirmation_text), R.drawable.small_events_question, R.color.disabled)
    }

    private fun setStatusUnderConsideration() {
        setStatus(string(R.string.events_status_under_consideration_text), R.drawable.small_events_question, R.color.disabled)
    }

    private fun setStatusDeclined() {
        setStatus(string(R.string.events_status_declined_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    private fun setStatusMissed() {
        setStatus(string(R.string.events_status_missed_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    private fun setStatusIsOver() {
        setStatus(string(R.string.events_status_event_is_over_text), R.drawable.small_events_close, R.color.disabled)
    }

    private fun setStatusRegistrationClosed() {
        setStatus(string(R.string.events_registration_closed_error_text), R.drawable.small_events_wrong, R.color.wrong)
    }

    /**
     * colorRes is a color resource id that is resolved here. icon is drawn at the start of the
     * text at its intrinsic size, and the other three compound drawables are cleared.
     */
    private fun setStatus(text: String, icon: Int, colorRes: Int) {
        val color = color(colorRes)
        itemView.findViewById<TextView>(R.id.event_status).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.event_status).text = text
        itemView.findViewById<TextView>(R.id.event_status).setTextColor(color)
        itemView.findViewById<TextView>(R.id.event_status).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    private fun hideStatus() {
        itemView.findViewById<TextView>(R.id.event_status).visibility = View.GONE
    }
}
