/*
 * Shows the rating as a swipe-to-refresh list that grows in both directions, forwarding every user
 * action to RatingMainPresenter and running the presenter's display commands. bindView builds the
 * layout manager, wires the conditions button, the badges tab, the list decorations and a scroll
 * listener. When a loading placeholder at either end of the list scrolls into view, the listener
 * passes the neighbouring rating to the presenter, which fetches the next page. Empty and
 * non-empty transitions are also reported to an optional OnEmptyStateListener.
 */
package com.elberex.rating.screens.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.OnEmptyStateListener;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.decorators.RatingItemDecoration;
import com.elberex.core.view.decorators.StubLineDecorator;
import com.elberex.rating.R;
import com.elberex.rating.RatingModuleDescription;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RatingMainAndroidView extends ElberexListView<RatingMainPresenter, RatingAdapter> {

    /**
     * Conditions button; it is shown or hidden only on the presenter's command and is assigned in
     * bindView, so the show and hide calls need bindView to have run.
     */
    private FloatingActionButton conditions;

    private final RatingModuleDescription moduleDescription;

    /**
     * Set in bindView and shared by createLayoutManager, the scroll listener and scrollToPosition.
     */
    private LinearLayoutManager layoutManager;

    @Nullable
    private OnEmptyStateListener emptyStateListener;

    @Inject
    public RatingMainAndroidView(
            RatingModuleDescription moduleDescription
    ) {
        this.moduleDescription = moduleDescription;
    }

    /**
     * Returns the field as it is, so the result is null until bindView has created the manager.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return layoutManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rating_main_screen;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_rating_empty;
    }

    /**
     * After the base handling, tells the optional listener that the list is empty; with no
     * listener set, nothing more happens.
     */
    @Override
    public void onEmpty() {
        super.onEmpty();

        if (emptyStateListener != null) {
            emptyStateListener.onStateChanged(true);
        }
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();

        if (emptyStateListener != null) {
            emptyStateListener.onStateChanged(false);
        }
    }

    @Override
    protected boolean useFixedSize() {
        return false;
    }

    @Override
    protected RatingAdapter createAdapter() {
        return new RatingAdapter(getPresenter());
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * The layout manager is created before super.bindView(view) because createLayoutManager
     * returns this field and would return null until this line runs.
     */
    @Override
    protected void bindView(View view) {
        layoutManager = new LinearLayoutManager(view.getContext());
        super.bindView(view);

        conditions = (FloatingActionButton) view.findViewById(R.id.conditions);
        // throttleFirst keeps the first tap and drops any further taps in the next 600 ms, so one
        // quick double tap opens the conditions screen once.
        RxView.clicks(conditions)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> getPresenter().onConditionsClick());
        view.findViewById(R.id.badges_tab).setOnClickListener(v -> getPresenter().onRewardsTabClick());

        getRecyclerView().addItemDecoration(new StubLineDecorator(getContext(), null));
        // Extra spacing after the third place in the rating
        getRecyclerView().addItemDecoration(new RatingItemDecoration(
                dpToPx(24),
                position -> {
                    final RatingItem item = getAdapter().getItem(position);
                    // Only real rating rows can match, so loading placeholders never get the 24 dp
                    // gap.
                    return item.isRating() && item.getRating().getOrder() == 3;
                })
        );

        // Loads the next page when a loading item at either end becomes visible
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // With the first row at position 0 being a loading placeholder, the row below it
                // holds the topmost loaded rating, whose order the presenter uses to place the
                // previous page.
                if (firstVisibleItem == 0) {
                    if (adapter.getItem(firstVisibleItem).isLoading()) {
                        getPresenter().onScrolledToTop(adapter.getItem(firstVisibleItem + 1).getRating());
                    }
                } else if (lastVisibleItem != RecyclerView.NO_POSITION) {
                    if (lastVisibleItem == adapter.getItemCount() - 1) {
                        if (adapter.getItem(lastVisibleItem).isLoading()) {
                            // The row above the trailing placeholder holds the last loaded rating;
                            // e.g. with 42 rows, position 41 is the placeholder and position 40
                            // gives the rating.
                            getPresenter().onScrolledToBottom(adapter.getItem(lastVisibleItem - 1).getRating());
                        }
                    }
                }
            }
        });

    }

    /**
     * The type is one of the presenter's update types (top, bottom or refresh) and tells the
     * adapter how to merge the new items.
     */
    public void setUpRating(List<RatingItem> ratings, int type) {
        getAdapter().set(ratings, type);
    }

    public void hideConditions() {
        conditions.hide();
    }

    public void showToastErrorLoading() {
        Notifier.notify(getRoot(), R.string.achievements_data_dwnld_error_alert_text, Notifier.Length.LONG);
    }

    public void showToastNetworkError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void showConditions() {
        conditions.show();
    }

    /**
     * Takes a user id, not a position; the adapter turns it into a row index and offset 0 puts
     * that row at the top of the list.
     */
    public void scrollToPosition(int id) {
        layoutManager.scrollToPositionWithOffset(adapter.indexOf(id), 0);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_sync;
    }

    /**
     * Only the sync item is consumed here; all other items go to the base class.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync) {
            getPresenter().onSyncClick();
            return true;
        } else {
            return super.onMenuItemSelected(item);
        }
    }

    public void selectUser(int id) {
        getAdapter().setSelected(id);
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    public void setEmptyStateListener(@Nullable OnEmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    /**
     * The adapter adds the loading placeholder whose visibility later triggers onScrolledToBottom;
     * showTopLoading does the same for the top.
     */
    void showBottomLoading() {
        adapter.showBottomLoading();
    }

    void showTopLoading() {
        adapter.showTopLoading();
    }
}
