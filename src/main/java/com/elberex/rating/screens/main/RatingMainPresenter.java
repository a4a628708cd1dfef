/*
 * Loads the rating in pages around the current user and drives RatingMainAndroidView. sync
 * requests a window of offset and limit from the interactor on the io scheduler, then handles the
 * result on the main thread: it builds the items, works out whether the top and bottom pages are
 * reached, sends them to the view with an update type and selects the remembered user. The view's
 * scroll callbacks call onScrolledToTop and onScrolledToBottom, which compute a new offset from
 * the edge rating's order and call sync again. The loading and last-page flags keep each end from
 * requesting a page twice or past its end.
 */
package com.elberex.rating.screens.main;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RatingMainPresenter extends ListPresenter<RatingAndroidRouter, RatingMainAndroidView, RatingMainInteractor, ScreenArguments> {


    /**
     * User whose row is highlighted after each load; it starts as the current user and on tablets
     * follows the last opened details.
     */
    private int lastSelectedId;

    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;
    private final boolean isTablet;

    /**
     * Update types passed to the view: top and bottom add a page at that end, and refresh replaces
     * the whole list.
     */
    public static final int updateTypeTop = 0;
    public static final int updateTypeBottom = 1;
    public static final int updateTypeRefresh = 2;

    /**
     * Set when the list should jump to the selected user after the next load; it is cleared once
     * the jump is made.
     */
    private boolean isNeedScrollToUser;

    /**
     * A new page starts 21 places before the edge rating's order; e.g. a bottom edge with order 50
     * gives offset 29.
     */
    private final int newUsersOffset = 21;
    private final int limit = 41;

    /**
     * Zero means nothing has been loaded yet, and in that state sync shows the full-screen
     * progress.
     */
    private int total = 0;


    /**
     * Both stay null until the first onRefresh or paging call sets them, and onSyncClick returns
     * them to null; sync passes them to getRating unchanged.
     */
    private Integer offset = null;
    private Integer currentLimit = null;

    /**
     * Starts true so that onScrolledToTop is ignored until the first successful load clears it.
     */
    private boolean isTopLoading = true;

    private boolean isTopLastPage = false;

    private boolean isBottomLoading = false;

    private boolean isBottomLastPage = false;

    @Inject
    public RatingMainPresenter(@MainThread Scheduler mainThread,
                               AnalyticTracker analyticTracker,
                               @IsTablet boolean isTablet
    ) {
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        analyticTracker.sendAction("achievements_section_name");
    }

    public void onConditionsClick() {
        if (getInteractor().isOnline()) {
            getRouter().startConditionsScreen(getInteractor().getRatingId());
        } else {
            getView().showToastNetworkError();
        }
    }

    public void onRewardsTabClick() {
        analyticTracker.sendAction("rating_tab_btn");
        getRouter().startRewardsTabScreen(0, -1);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        lastSelectedId = getInteractor().getCurrentUserId();
        isNeedScrollToUser = true;

        sync(updateTypeRefresh);
    }

    /**
     * Pull-to-refresh reloads from offset 0 with the full limit and keeps the scroll position,
     * because total is not reset and so no progress overlay appears.
     */
    @Override
    public void onRefresh() {
        isNeedScrollToUser = false;

        offset = 0;
        currentLimit = limit;

        sync(updateTypeRefresh);
    }

    /**
     * Manual sync works like the first load: null window, the current user selected again, a jump
     * to that user, and total reset so the progress overlay is shown.
     */
    public void onSyncClick() {
        isNeedScrollToUser = true;

        offset = null;
        currentLimit = null;

        lastSelectedId = getInteractor().getCurrentUserId();

        total = 0;

        sync(updateTypeRefresh);
    }

    private void sync(int type) {
        if (getInteractor().isOnline()) {
            // Chosen once per request, so fadeIn and fadeOut stay paired even though total changes
            // inside the subscriber.
            final boolean showProgress = this.total == 0;

            addDisposable(getInteractor().getRating(offset, currentLimit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .doOnSubscribe(disposable -> {
                        if (showProgress) {
                            getView().fadeInProgress();
                        }
                    })
                    .doFinally(() -> {
                        if (showProgress) {
                            getView().fadeOutProgress();
                        }
                    })
                    .subscribe((pair, throwable) -> {
                        if (throwable == null) {
                            // An empty page leaves the paging flags and total as they were and
                            // clears the list.
                            if (pair.right.isEmpty()) {
                                getView().hideConditions();
                                getView().setUpRating(Collections.emptyList(), type);
                                return;
                            }

                            final List<RatingItem> ratingItems = new ArrayList<>();

                            for (Rating rating : pair.right) {
                                ratingItems.add(RatingItem.rating(rating));
                            }

                            total = pair.left.getTotalCount();

                            Rating currentRating = null;
                            // From here on paging uses the fixed limit of 41 even if the first
                            // request used a null limit.
                            currentLimit = limit;
                            // Both ends are unlocked because any successful response ends the load
                            // in progress.
                            isTopLoading = isBottomLoading = false;

                            currentRating = pair.right.get(0);
                            // With total 120, a window whose last entry has order 120 is the
                            // bottom page; a first entry with order 1 is the top page. A page
                            // loaded at one end decides only that end.
                            if (type != updateTypeTop) isBottomLastPage = pair.right.get(ratingItems.size() - 1).getOrder() == pair.left.getTotalCount();
                            if (type != updateTypeBottom) isTopLastPage = currentRating.getOrder() == 1;

                            if (!isTablet) {
                                getView().showConditions();
                            }

                            // Items go to the view before selection so that scrollToPosition can
                            // find the user's row in the adapter.
                            getView().setUpRating(ratingItems, type);

                            boolean isLastSelectedUserFound = false;

                            for (int i = 0; i < ratingItems.size(); i++) {
                                final RatingItem item = ratingItems.get(i);

                                // Only the first row with the remembered user id is selected,
                                // after which the loop stops.
                                if (item.isRating() && lastSelectedId == item.getRating().getUserId()) {
                                    Rating rating = item.getRating();

                                    item.setSelected(true);
                                    isLastSelectedUserFound = true;

                                    if (isNeedScrollToUser) {
                                        getView().scrollToPosition(rating.getUserId());
                                        isNeedScrollToUser = false;
                                    }

                                    // On tablets the details pane opens for the selected user
                                    // through onDetalizationClick, which also sends the analytics
                                    // event and checks the connection.
                                    if (isTablet) {
                                        onDetalizationClick(rating.getRatingId(), rating.getUserId());
                                    } else {
                                        getView().selectUser(rating.getUserId());
                                    }

                                    break;
                                }
                            }

                            // On a tablet refresh where the remembered user is missing, the
                            // details screen opens with ids of -1.
                            if (isTablet && !isLastSelectedUserFound && type == updateTypeRefresh) {
                                getRouter().startDetalizationScreen(-1, -1);
                            }

                            // Placeholders are added after the items, so each end that is not the
                            // last page gets a loading row that triggers the next scroll request.
                            if (!isBottomLastPage) {
                                getView().showBottomLoading();
                            }

                            if (!isTopLastPage) {
                                getView().showTopLoading();
                            }
                        } else {
                            getView().showToastErrorLoading();
                            getView().setUpRating(Collections.emptyList(), updateTypeRefresh);
                            getView().hideConditions();
                        }
                    }));
        } else {
            getView().showToastNetworkError();
            getView().setUpRating(Collections.emptyList(), updateTypeRefresh);
            getView().hideConditions();
        }
    }

    /**
     * The analytics event depends on whether the user is the current one. On tablets the user also
     * becomes the remembered selection, so later loads highlight that user.
     */
    public void onDetalizationClick(int ratingId, int userId) {

        if (userId == getInteractor().getCurrentUserId()) {
            analyticTracker.sendAction("rating_personal_details_btn");
        } else {
            analyticTracker.sendAction("rating_collegue_details_btn");
        }

        if (isTablet) {
            this.lastSelectedId = userId;
            getView().selectUser(lastSelectedId);
        }

        if (getInteractor().isOnline()) {
            getRouter().startDetalizationScreen(ratingId, userId);
        } else {
            getView().showToastNetworkError();
        }
    }

    /**
     * Ignored while a top load is running or the first place is already loaded; e.g. a top edge
     * with order 30 requests offset 9.
     */
    public void onScrolledToTop(Rating item) {
        if (!isTopLoading && !isTopLastPage) {
            isTopLoading = true;
            offset = item.getOrder() - newUsersOffset;
            sync(updateTypeTop);
        }
    }

    /**
     * Same gate for the bottom end; isBottomLastPage becomes true once a non-top page ends at the
     * total count.
     */
    public void onScrolledToBottom(Rating item) {
        if (!isBottomLoading && !isBottomLastPage) {
            isBottomLoading = true;
            offset = item.getOrder() - newUsersOffset;
            sync(updateTypeBottom);
        }
    }
}
