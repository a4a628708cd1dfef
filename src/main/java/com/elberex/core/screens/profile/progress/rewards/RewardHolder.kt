/*
 * Binds one Reward to a profile row: its name, an icon tinted by whether it has an assignment, a
 * lock for unawarded rewards, a "new" badge, an optional comment and a signed score shown only
 * once the reward has an award date. The views are looked up on every bind. A tap reports the
 * reward to the presenter as "badge" and then calls the listener, which is the owning
 * RewardsAdapter, so every row refreshes.
 */
package com.elberex.core.screens.profile.progress.rewards

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.utils.OnRewardClickListener
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.BadgeView
import com.elberex.core.view.image.ElberexImageView
import com.elberex.screens.android.screen.list.ScreenViewHolder

import java.util.Locale

class RewardHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>, val listener: OnRewardClickListener)
    : ScreenViewHolder<Reward, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /**
     * A single Image is kept per holder, and each bind overwrites only its medium field before
     * handing it to the icon view.
     */
    var image: Image = Image()
    override fun refreshState(actualData: Reward) {

        // The comment view shows only when StringUtils.isEmpty reports the comment as non-empty.
        val visibility: Int = if (!StringUtils.isEmpty(actualData.comment)) {
            VISIBLE
        } else {
            GONE
        }
        itemView.findViewById<TextView>(R.id.comment).visibility = visibility
        itemView.findViewById<ImageView>(R.id.locked_reward).visibility = if (actualData.isAwarded) GONE else VISIBLE
        image.medium = actualData.icon
        itemView.findViewById<TextView>(R.id.text).text = actualData.name
        itemView.findViewById<ElberexImageView>(R.id.icon).image = image
        itemView.findViewById<BadgeView>(R.id.badge).visibility = if (actualData.isNew) VISIBLE else GONE

        // A null score counts as 0, and only positive values get a plus sign: 5 becomes "+5", 0
        // stays "0" and -3 stays "-3".
        val plus = if ((actualData.scores ?: 0) > 0) "+" else ""
        val scoresText = String.format(Locale.getDefault(), "%s%d", plus, actualData.scores ?: 0)
        itemView.findViewById<TextView>(R.id.universal_text).text = scoresText
        // The score text shows only when awardDate is above 0, and a null date counts as 0, so the
        // row hides it.
        if ((actualData.awardDate ?: 0L) > 0L) {
            itemView.findViewById<TextView>(R.id.universal_text).visibility = VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.universal_text).visibility = GONE
        }
        // Icons of rewards without an assignment get a translucent tint
        if ((actualData.assignmentId ?: 0) > 0 || actualData.icon == null) {
            itemView.findViewById<ElberexImageView>(R.id.icon).colorFilter = null
        } else {
            itemView.findViewById<ElberexImageView>(R.id.icon).setColorFilter(itemView.resources.getColor(R.color.surfaceTransparent))
        }
    }

    init {

        // This reports the bound reward first and then asks the listener to refresh, so the rows
        // redraw after the presenter has handled the tap.
        itemView.setOnClickListener {
            presenter.onWidgetClick("badge", null, actualData)
            listener.updateItem()
        }
    }
}
