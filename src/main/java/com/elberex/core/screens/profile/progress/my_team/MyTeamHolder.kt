/*
 * Hosts the team widget group: it creates a MyTeamWidgetAdapter with the tablet flag and fills it
 * with the users from MyTeamData. A tap on the group itself reports "team" to the presenter with
 * no id and no extra data.
 */
package com.elberex.core.screens.profile.progress.my_team

import android.view.View

import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.my_team.adapter.MyTeamWidgetAdapter
import com.elberex.core.view.results_widget.MyTeamData

class MyTeamHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>, val isTablet: Boolean)
    : WidgetGroupHolder<MyTeamWidgetAdapter, MyTeamData>(view, presenter) {

    override fun onWidgetClick() {
        presenter.onWidgetClick("team", null, null)
    }

    override fun setItems(items: MyTeamData) {
        // The adapter's data setter calls notifyDataSetChanged, so this assignment alone redraws
        // every user row.
        adapter.data = items.users
    }

    override fun createAdapter(): MyTeamWidgetAdapter {
        return MyTeamWidgetAdapter(presenter, isTablet)
    }
}
