/*
 * Drives the rewards screen: it reloads the list when the screen is shown, on pull-to-refresh and
 * on the sync menu item. The arguments decide whether the current user's own rewards are loaded
 * (tabs shown) or those of another user for a given rating (tabs hidden). A reward tap sends an
 * analytics action and, for a new reward, reports it as seen and redraws it before opening its
 * details. On failure, the list is emptied and a network error is shown.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RewardsPresenter extends ListPresenter<RatingAndroidRouter, RewardsAndroidView,
    RewardsInteractor, RewardsArgument> implements OnRewardClickListener {

  private final Scheduler mainThread;
  private final AnalyticTracker tracker;

  @Inject
  public RewardsPresenter(@MainThread Scheduler mainThread, AnalyticTracker tracker) {
    this.mainThread = mainThread;
    this.tracker = tracker;
  }

  @Override
  public void showed() {
    sync();
  }

  public void onRatingTabClick() {
    getRouter().startMainScreen();
  }

  public void onSyncClick() {
    sync();
  }


  @Override
  public void onRewardItemClick(int position, Reward item) {
    // Awarded and unawarded rewards report different analytics actions.
    if (item.isAwarded()) {
      tracker.sendAction("rating_obtained_badge_details_btn");
    } else {
      tracker.sendAction("rating_available_badge_details_btn");
    }
    if (item.isNew()) {
      getInteractor().sendRewardIsNew(Collections.singletonList(item));
      // The item is marked as not new locally, and its row is redrawn at once, without waiting for
      // the next reload.
      item.setNew(false);
      getView().updateItem(position);
    }
    getView().showRewardDetails(position, item);
  }

  @Override
  public void onRefresh() {
    sync();
  }

  private void sync() {
    Single<List<Reward>> rewardsSingle;
    // Another user's rewards are loaded by rating and user id with the tabs hidden; the current
    // user's rewards use the endpoint that also updates the new-count.
    if (!getArguments().forCurrentUser()) {
      getView().hideTabs();
      rewardsSingle = getInteractor().getRewards(getArguments().ratingId, getArguments().userId);
    } else {
      getView().showTabs();
      rewardsSingle = getInteractor().getRewards();
    }

    // Loading runs on the io scheduler and results arrive on the main thread. Progress fades in on
    // subscribe and fades out in doFinally, which covers success, error and disposal.
    addDisposable(rewardsSingle
      .subscribeOn(Schedulers.io())
      .observeOn(mainThread)
      .doOnSubscribe(disposable -> getView().fadeInProgress())
      .doFinally(() -> getView().fadeOutProgress())
      .subscribe((list, throwable) -> {
        if (throwable == null) {
          getView().setRewards(list);
        } else {
          // For the current user, a failed load resets the stored new-count to 0 and fires the
          // change event; the count for another user's rewards is left unchanged.
          if (getArguments().forCurrentUser()) {
            getInteractor().clearRewardsIsNewCount();
          }
          getView().setRewards(Collections.emptyList());
          getView().showToastNetworkError();
        }
      }));
  }

}
