/*
 * Keeps its own copy of the rewards shown in a list screen and creates one view holder per row.
 * Each holder gets the presenter, the time formatter and three display flags that are fixed when
 * the adapter is built. setItems replaces the whole content and removeItem drops one entry, and
 * both redraw every row.
 */
package com.elberex.core.screens.rewards_cmn;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RewardsAdapter<P extends ListPresenter & OnRewardClickListener> extends ListAdapter<P, Reward, RewardsViewHolder<P>> {

    private final List<Reward> items;
    private final TimeHandler timeHandler;
    private final boolean showComment;
    private final boolean showDate;
    private final boolean showScores;


    public RewardsAdapter(P presenter, TimeHandler timeHandler, boolean showComment, boolean showScores, boolean showDate) {
        super(presenter);
        this.showComment = showComment;
        this.showDate = showDate;
        this.showScores = showScores;
        this.timeHandler = timeHandler;
        this.items = new ArrayList<>();
    }


    @Override
    protected RewardsViewHolder<P> onCreateViewHolder(ViewGroup parent, int viewType, P actual_presenter) {
        // Every holder is built from item_reward with the same flags, so all rows use one display
        // mode.
        return new RewardsViewHolder<>(inflateView(parent, R.layout.item_reward), getPresenter(), timeHandler, showComment, showScores, showDate);
    }

    @Override
    public Reward getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The entries are copied into the final internal list, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void setItems(List<Reward> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element that equals the given reward. If none matches, the list is
     * unchanged but the rows are still redrawn.
     */
    public void removeItem(@NotNull Reward item) {
        items.remove(item);
        notifyDataSetChanged();
    }

}
