/*
 * Shows rewards as item_profile_reward rows bound by RewardHolder. The adapter passes itself to
 * each holder as OnRewardClickListener, so a tapped row can call updateItem. Both updateItem and a
 * new items array trigger a full notifyDataSetChanged.
 */
package com.elberex.core.screens.profile.progress.rewards

import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.data.Reward
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.utils.OnRewardClickListener
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class RewardsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Reward, ScreenViewHolder<Reward, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter),
        OnRewardClickListener {

    var items: Array<Reward> = arrayOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This refreshes every row, not just the tapped one, so changes such as a cleared badge show
     * everywhere.
     */
    override fun updateItem() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): RewardHolder {
        val view = inflateView(parent, R.layout.item_profile_reward)
        return RewardHolder(view, presenter, this)
    }

    override fun getItem(position: Int): Reward {
        // position must be within 0 until items.size, or the array access throws.
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
