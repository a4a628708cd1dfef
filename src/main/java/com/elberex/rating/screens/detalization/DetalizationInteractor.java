/*
 * Data access for the detalization screen, used by DetalizationPresenter. It loads a rating's
 * header and category materials for a user from RatingApiService. When that user is the current
 * one, it also refreshes the stored count of new rewards and announces it on the event bus. It
 * queues viewed reward assignment ids in RewardsIsNewProvider and starts RewardsSyncService to
 * send them, and it answers online and current-user questions from the context service and
 * UserStorage.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.core.data.Reward;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.dataset.Pair;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.RatingModule;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.data.sync.RewardsIsNewProvider;
import com.elberex.rating.data.sync.RewardsSyncService;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

class DetalizationInteractor extends Interactor
{
    private final RatingApiService apiService;
    private final RatingContextInteractorService contextInteractor;
    private final UserStorage userStorage;
    private KeyValueStore appStore;
    private final RewardsIsNewProvider isNewProvider;
    private final RewardsSyncService syncService;
    private final AppEventBus eventBus;

    @Inject
    DetalizationInteractor(
        RatingApiService apiService,
        RatingContextInteractorService contextInteractor,
        UserStorage userStorage,
        KeyValueStore appStore,
        RewardsIsNewProvider isNewProvider,
        RewardsSyncService syncService,
        AppEventBus eventBus
    )
    {
        this.apiService = apiService;
        this.contextInteractor = contextInteractor;
        this.userStorage = userStorage;
        this.appStore = appStore;
        this.isNewProvider = isNewProvider;
        this.syncService = syncService;
        this.eventBus = eventBus;
    }

    public boolean isOnline()
    {
        return contextInteractor.isOnline();
    }

    public Single< Pair< HeaderBean, Map< Category, List< MaterialsDto > > > > getRatingBadgeUser( int ratingId, int userId )
    {
        return apiService.getRatingBadgeUser( ratingId, userId ).map(headerBeanMapPair ->
        {
            // Another user's rewards must not change the current user's new-badge counter, so
            // their data passes through untouched.
            if (userId != getUser().getId())
            {
                return headerBeanMapPair;
            }

            HeaderBean headerBean = headerBeanMapPair.left;
            List< Reward > rewardsList = headerBean.rewardsBean.rewards;
            int rewardsIsNewCount = 0;

            for(Reward reward : rewardsList)
            {
                // For example, three rewards with two new give 2, stored under the same key
                // RewardsStateHandler writes after a sync.
                if (reward.isNew()) ++rewardsIsNewCount;
            }

            appStore.setInt( "rewards_item_new_count", rewardsIsNewCount );
            // The event fires on the thread running this map, unlike RewardsStateHandler, which
            // uses fireEventOnUiThread.
            eventBus.fireEvent( new CoreEvents.IsNewChanged( RatingModule.MODULE_ID ) );

            return headerBeanMapPair;
        } );
    }

    public User getUser()
    {
        return userStorage.getUser();
    }

    public boolean isCurrentUserDetails(int userId)
    {
        return userStorage.getUser().getId() == userId;
    }


    public void sendRewardIsNew( List< Reward > rewards )
    {
        // Every id is queued before the sync starts. If a sync is already running, the call ends
        // at once and these ids stay in the table for a later run.
        for (Reward reward : rewards)
        {
            isNewProvider.addId( reward.getAssignmentId() );
        }

        syncService.sync( new EmptyUpdateListener() );
    }

    public boolean isCurrentUser( int userId )
    {
        return userStorage.getUser().getId() == userId;
    }
}
