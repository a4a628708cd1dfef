/*
 * Binds one team User to a row that shows an avatar and a name. A tap reports "team" with the
 * user's id to the presenter. Entries with id -1 keep their space in the list but show nothing.
 */
package com.elberex.core.screens.profile.progress.my_team

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.api.Image
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.User
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyTeamItemHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<User, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val imageView: ElberexImageView
    private val userName: TextView

    init {

        itemView.findViewById<RelativeLayout>(R.id.my_team_widget_item).setOnClickListener {
            // actualData is resolved at click time, so the id is that of the user currently bound
            // to this row.
            presenter.onWidgetClick("team", actualData.id, null)
        }
        imageView = itemView.findViewById(R.id.user_image)
        userName = itemView.findViewById(R.id.user_name)
    }


    override fun refreshState(actualData: User) {
        // Entries with id -1 show no name and no image.
        if (actualData.id != -1) {
            // Visibility is set back here because this holder may have been hidden by an earlier
            // id -1 entry.
            imageView.visibility = View.VISIBLE
            userName.text = actualData.name
            // This sets the stub color and the avatar drawable that the image view uses for its
            // error state.
            imageView.setErrorDesc(ErrorDesc(R.color.stub, R.drawable.ic_avatar_without_circle))
            imageView.image = Image(actualData.image)
        } else {
            userName.text = ""
            // INVISIBLE rather than GONE keeps the row's size, so blank entries still take up a
            // slot.
            imageView.visibility = View.INVISIBLE
        }
    }
}
