/*
 * Lists team users as item_myteam_user rows, each bound by a MyTeamItemHolder. The whole backing
 * array is swapped through data, whose setter calls notifyDataSetChanged so that every row is
 * bound again.
 */
package com.elberex.core.screens.profile.progress.my_team.adapter

import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.my_team.MyTeamItemHolder
import com.elberex.core.view.results_widget.User
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyTeamWidgetAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>, val isTablet: Boolean)
    : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, User, ScreenViewHolder<User, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    override fun getItemCount(): Int {
        return data.size;
    }

    override fun getItem(position: Int): User {
        // position must lie in 0 until data.size, since any other index makes the array access
        // throw.
        return data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): ScreenViewHolder<User, BaseProfileMainPresenter<*, *, *, *, *>> {
        val view = inflateView(parent, R.layout.item_myteam_user)
        return MyTeamItemHolder(view, presenter)
    }
    /**
     * It starts empty, so getItemCount returns 0 until the first array is assigned.
     */
    var data: Array<User> = arrayOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

}
