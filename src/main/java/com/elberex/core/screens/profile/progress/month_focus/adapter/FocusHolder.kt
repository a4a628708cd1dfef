/*
 * Base class for month-focus cards. When a description is given, it writes the module title into
 * module_name; when the description is null, the text from the layout stays. initPosition labels
 * the card with its place in the list.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ScreenViewHolder

abstract class FocusHolder(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<MonthFocus, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    init {
        if (description != null) {
            itemView.findViewById<TextView>(R.id.module_name).text = description.title
        }
    }

    fun initPosition(current: Int, all: Int) {
        // For example, current 2 and all 5 give "2/5".
        itemView.findViewById<TextView>(R.id.list_position).text = "$current/$all"
    }
}
