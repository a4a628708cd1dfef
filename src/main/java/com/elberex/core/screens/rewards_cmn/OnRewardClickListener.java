package com.elberex.core.screens.rewards_cmn;

import com.elberex.core.data.Reward;

/**
 * Gets the taps on a reward in a rewards grid.
 */
public interface OnRewardClickListener {
    void onRewardItemClick(int position, Reward reward);
}
