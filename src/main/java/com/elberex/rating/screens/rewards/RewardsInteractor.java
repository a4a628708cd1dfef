/*
 * Loads rewards from the rating API and keeps a count of new rewards in the key-value store under
 * "rewards_item_new_count". Each time that count is written, an IsNewChanged event for the rating
 * module is fired on the UI thread. Both loaders fail at once with Single.error when offline,
 * before any request is made. Marking rewards as seen stores their assignment ids in the is-new
 * provider and then starts a rewards sync.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.core.data.Reward;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.RatingModule;
import com.elberex.rating.data.sync.RewardsIsNewProvider;
import com.elberex.rating.data.sync.RewardsSyncService;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class RewardsInteractor extends Interactor {
  private final KeyValueStore store;
  private final RatingApiService apiService;
  private final AppEventBus eventBus;
  private final RatingContextInteractorService contextInteractor;
  private final RewardsSyncService syncService;
  private final RewardsIsNewProvider isNewProvider;

  @Inject
  public RewardsInteractor(KeyValueStore store, RatingContextInteractorService contextInteractor,
                    AppEventBus eventBus, RatingApiService apiService,
                    RewardsIsNewProvider isNewProvider, RewardsSyncService syncService) {
    this.contextInteractor = contextInteractor;
    this.store = store;
    this.eventBus = eventBus;
    this.apiService = apiService;
    this.isNewProvider = isNewProvider;
    this.syncService = syncService;
  }

  public Single<List<Reward>> getRewards(int ratingId, int userId) {
    if (!isOnline()) {
      // The error carries no message or type; callers only check whether some error arrived.
      return Single.error(new Throwable());
    }
    // Only the reward list from the response's left element is used, and the new-count is left
    // unchanged for another user's rewards.
    return apiService.getRatingBadgeUser(ratingId, userId).map(pair -> pair.left.rewardsBean.rewards);
  }

  public Single<List<Reward>> getRewards() {
    if (!isOnline()) {
      return Single.error(new Throwable());
    }
    // Counts the new rewards in the loaded list and stores that count. For example, 4 rewards with
    // 2 marked new store 2. The stored count is replaced, not added to, and the list is passed on
    // unchanged.
    return apiService.getRewards().map(it -> {
      int isNewCount = 0;
      for (Reward r : it) {
        if (r.isNew()) {
          isNewCount++;
        }
      }
      store.setInt("rewards_item_new_count", isNewCount);
      notifyRewardsIsNewCountChanged();
      return it;
    });
  }

  public int getRewardsIsNewCount() {
    // Returns whatever the last getRewards or clearRewardsIsNewCount call stored.
    return store.getInt("rewards_item_new_count");
  }

  public boolean isOnline() {
    return contextInteractor.isOnline();
  }

  public void clearRewardsIsNewCount() {
    store.setInt("rewards_item_new_count", 0);
    notifyRewardsIsNewCountChanged();
  }

  public void sendRewardIsNew(List<Reward> list) {
    for (Reward reward : list) {
      // Each assignment id is queued in the provider before the single sync call, so one sync
      // covers the whole list.
      isNewProvider.addId(reward.getAssignmentId());
    }
    // The sync result is not observed here.
    syncService.sync(new EmptyUpdateListener());
  }

  private void notifyRewardsIsNewCountChanged() {
    eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(RatingModule.MODULE_ID));
  }
}
