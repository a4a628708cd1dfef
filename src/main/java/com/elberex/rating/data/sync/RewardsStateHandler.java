/*
 * Sync-state handler for rewards, driven by the SyncFsm that RewardsSyncService builds around it.
 * Only two steps do work: sendData reports queued viewed reward ids to the is-new service, and
 * receiveUpdates fetches the rewards list, counts entries flagged new, stores that count under
 * "rewards_item_new_count" and fires IsNewChanged on the UI thread. Every other step returns null
 * or false, so no payload travels between states and the error handlers do nothing.
 */
package com.elberex.rating.data.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.RatingModule;
import com.elberex.rating.services.RatingApiService;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RewardsStateHandler extends BaseStateHandler< Object >
{
    private final RatingApiService apiService;
    private final KeyValueStore appStore;
    private final RewardsIsNewProvider isNewProvider;
    private final IsNewService isNewService;
    private final AppEventBus bus;

    @Inject
    public RewardsStateHandler(
            RatingApiService apiService,
            KeyValueStore appStore,
            RewardsIsNewProvider isNewProvider,
            IsNewService isNewService,
            AppEventBus bus )
    {
        super( bus );
        this.apiService = apiService;
        this.appStore = appStore;
        this.isNewService = isNewService;
        this.isNewProvider = isNewProvider;
        this.bus = bus;
    }

    @Override
    protected Object receiveAllData( Object object )
        throws MaintenanceException, UpdateException, RequestException
    {
        return null;
    }

    @Override
    protected Object handleSendErrors( Object object )
    {
        return null;
    }

    @Override
    protected Object sendData( Object object )
        throws UpdateException, MaintenanceException, RequestException, SyncDoneException
    {
        // getChanges returns at most one DTO; an empty list means nothing is queued, so no request
        // is made.
        List< IsNewDto > isNewDtos = isNewProvider.getChanges();

        if( isNewDtos.size() > 0 )
        {
            // dropIsNewBeans is passed as the callback, so the local queue is cleared only when
            // IsNewService invokes it.
            isNewService.send( RewardsIsNewProvider.REWARDS_PATH, isNewDtos, isNewProvider::dropIsNewBeans );
        }

        return null;
    }

    @Override
    protected Object receiveUpdates( Object object )
        throws MaintenanceException, UpdateException, RequestException
    {
        try
        {
            // Pauses 100 ms before the request; an interruption is only logged and the request
            // still runs.
            Thread.sleep( 100 );
        }
        catch( InterruptedException e )
        {
            e.printStackTrace();
        }

        // callAsyncAndWaitCompletion blocks this thread until the API call finishes; the rewards
        // sit under the "badges" key.
        Map< String, List< RewardDto > > response = callAsyncAndWaitCompletion( apiService.getRewardsResponse() );
        List< RewardDto > rewards = response.get( "badges" );

        int rewardsIsNewCount = 0;

        for( RewardDto reward : rewards )
        {
            // isNew is an int flag and only the value 1 counts, e.g. flags 1, 0, 1 give a count of
            // 2.
            if( reward.isNew == 1 )
            {
                ++rewardsIsNewCount;
            }
        }

        // This is the same key DetalizationInteractor writes when the current user's details load.
        appStore.setInt( "rewards_item_new_count", rewardsIsNewCount );
        bus.fireEventOnUiThread( new CoreEvents.IsNewChanged( RatingModule.MODULE_ID ) );

        return null;
    }

    @Override
    protected Object handleReceiveErrors( Object object )
    {
        return null;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty( Object object )
    {
        return false;
    }

    @Override
    public Object createPayload()
    {
        return null;
    }

    @Override
    protected Object createPayloadWithSendException( Object payload, Exception exception )
    {
        return null;
    }

    @Override
    protected Object createPayloadWithReceiveException( Object payload, Exception exception )
    {
        return null;
    }

    @Override
    public void onCancel()
    {
    }
}
