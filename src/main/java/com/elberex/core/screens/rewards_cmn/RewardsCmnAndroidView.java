/*
 * Base screen that shows rewards in a grid of 5 columns on tablets and 3 on phones. Subclasses
 * choose through three abstract flags whether rows show a comment marker, scores or dates. The
 * flags are read once, when the adapter is created. bindView adds vertical spacing and finds the
 * empty placeholder, which onEmpty and onNotEmpty toggle. showRewardDetails opens a
 * RewardDetailsAlert for a single reward.
 */
package com.elberex.core.screens.rewards_cmn;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.List;

public abstract class RewardsCmnAndroidView<P extends ListPresenter & OnRewardClickListener> extends AndroidListView<P, RewardsAdapter> {

    private int rowLength;
    protected TimeHandler timeHandler;
    protected final DeepLinkHandler deepLinkHandler;

    public RewardsCmnAndroidView(TimeHandler timeHandler, @IsTablet boolean isTablet, DeepLinkHandler deepLinkHandler) {
        this.rowLength = isTablet ? 5 : 3;
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View root) {
        super.bindView(root);
        // Converts 12dp to pixels for the current screen; at density 2.0 this gives 24 px. Because
        // count is left at 0, the spacing is added above and below every item.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getContext().getResources().getDisplayMetrics());
        getRecyclerView().addItemDecoration(new SpaceItemDecoration().top(padding).bottom(padding));
        // The placeholder is looked up only if the base class has not already set it. onEmpty and
        // onNotEmpty need it to be non-null.
        if (emptyView == null) {
            emptyView = root.findViewById(R.id.empty); //ID через findByID
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    protected RewardsAdapter<P> createAdapter() {
        return new RewardsAdapter<>(getPresenter(), timeHandler, showComment(), showScores(), showDate());
    }

    /**
     * These are read only inside createAdapter, so a change in a subclass takes effect only with a
     * new adapter.
     */
    protected abstract boolean showComment();
    protected abstract boolean showScores();
    protected abstract boolean showDate();

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), rowLength);
    }

    @Override
    public void onEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void setRewards(List<Reward> badges) {
        getAdapter().setItems(badges);
    }

    /**
     * The dialog is opened through the one-argument show, so it appears without a cancel action.
     */
    public void showRewardDetails(int cancelText, Reward reward) {
        RewardDetailsAlert dialog = new RewardDetailsAlert(getContext(), timeHandler, deepLinkHandler);
        dialog.show(reward);
    }

    /**
     * Redraws only the row at the given adapter position, for example after that reward's state
     * changed.
     */
    public void updateItem(int position) {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.achievements_badges_tab_title);
    }
}
