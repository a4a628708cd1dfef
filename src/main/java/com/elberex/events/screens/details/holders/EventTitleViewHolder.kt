/*
 * Binds a TitleItem to the title row of the event details list. It sets the online/offline tag,
 * the compulsory/optional tag and the event name, then fills the date area. The date area comes
 * from an EventsCalendarData instance taken from the application assembly: setTarget must run
 * before its isToday and target fields are read. If the item is anything other than a TitleItem,
 * the row is left as it was.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.events.screens.details.TitleItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventTitleViewHolder(
        view: View,
        presenter: EventDetailsPresenter
) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Obtained once per holder, then re-targeted on every bind. Each of its results therefore
     * reflects only the latest setTarget call.
     */
    private val calendarData =(BaseApp.getApplication()).assembly.getInstance(EventsCalendarData::class.java)

    override fun refreshState(actualData: Any?) {
        if (actualData is TitleItem) {
            itemView.findViewById<TextView>(R.id.status).text = string(if (actualData.isOnline) {
                R.string.events_tag_online_text
            } else {
                R.string.events_tag_offline_text
            })
            // isSelected lets the tag's layout style the compulsory case differently; it is set on
            // every bind so a recycled row does not keep the old state.
            itemView.findViewById<TextView>(R.id.type).isSelected = actualData.isRequired
            itemView.findViewById<TextView>(R.id.type).text = string(if (actualData.isRequired) {
                R.string.events_tag_compulsory_text
            } else {
                R.string.events_tag_optional_text
            })
            itemView.findViewById<TextView>(R.id.name).text = actualData.title

            // The date is passed as is, unlike EventHolder, which multiplies seconds by 1000.
            calendarData.setTarget(actualData.date)

            // Both layouts are given an explicit visibility in every branch because a recycled row
            // may still show the other branch's layout. Example: an item dated today shows only
            // the time; a date of 0 or less hides the whole date area.
            if (calendarData.isToday) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.targetTimeString
            } else if (actualData.date > 0) {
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

}
