/*
 * Callbacks for opening the whole rewards list or one single reward.
 */
package com.elberex.core.screens.profile.progress.rewards

import com.elberex.core.data.Reward

interface RewardsClickListener {
    fun onRewardsClick()
    fun onSingleRewardClick(reward: Reward)
}
