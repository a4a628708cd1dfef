/*
 * Adapter for the horizontal reward strip that creates a RewardHolder for each badge from the
 * locked-item layout. It reads items from its own list, which setRewards replaces as a whole. It
 * passes its presenter and the tablet flag to every holder.
 */
package com.elberex.rating.screens.detalization.holders;

import android.view.ViewGroup;

import com.elberex.core.data.Reward;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.rating.R;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.ArrayList;
import java.util.List;

public class RewardsAdapter<P extends ListPresenter & OnRewardClickListener>
        extends ListAdapter<P, Reward, RewardHolder<P>> {

    /**
     * Owned by the adapter; filled only by copying in setRewards.
     */
    private final List<Reward> rewards = new ArrayList<>();
    private final boolean isTablet;

    public RewardsAdapter(P presenter, boolean isTablet) {
        super(presenter);
        this.isTablet = isTablet;
    }

    @Override
    protected RewardHolder<P> onCreateViewHolder(ViewGroup parent, int viewType, P presenter) {
        return new RewardHolder<>(inflateView(parent, R.layout.elberex_item_with_locked_holder), presenter, isTablet);
    }

    @Override
    protected Reward getItem(int position) {
        return rewards.get(position);
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards.clear();
        this.rewards.addAll(rewards);
        // The whole list is replaced, so a full data-set refresh is signalled, not item-level
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    /**
     * Returns the live internal list, not a copy; changing it alters the adapter's contents
     * without any change notification.
     */
    public List<Reward> getItems() {
        return rewards;
    }
}
