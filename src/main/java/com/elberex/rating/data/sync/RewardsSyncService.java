/*
 * Singleton entry point that runs one rewards sync at a time. sync starts the SyncFsm built around
 * RewardsStateHandler on an io thread. It turns the handler's end or error callback into a Single
 * result, which is reported to the caller's listener.
 */
package com.elberex.rating.data.sync;

import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RewardsSyncService
{
    private SyncFsm< Object > syncFsm;
    private RewardsStateHandler stateHandler;
    /**
     * Guards against overlapping runs; it is set in sync and cleared when the Single finishes
     * either way.
     */
    private final AtomicBoolean syncRunning = new AtomicBoolean( false );

    @Inject
    public RewardsSyncService( RewardsStateHandler stateHandler )
    {
        this.stateHandler = stateHandler;
        syncFsm = new SyncFsm<>( stateHandler );
    }

    public void sync( UpdateListener listener )
    {
        // A machine that is not WAITING, or a run already started, ends the call at once with
        // onEndUpdate, the same signal as a finished sync.
        if( !(syncFsm.getCurrentState() == SyncFsmState.WAITING) || !syncRunning.compareAndSet( false, true ) )
        {
            listener.onEndUpdate();
            return;
        }

        Single.create( ( SingleEmitter< String > emitter ) ->
            {
                // The listener is set on the shared handler before process(), so its callbacks
                // reach this run's emitter; the isDisposed checks drop late signals.
                stateHandler.setListener( new UpdateListener()
                {
                    @Override
                    public void onEndUpdate()
                    {
                        if( !emitter.isDisposed() )
                        {
                            emitter.onSuccess( "" );
                        }
                    }

                    @Override
                    public void onError( Exception e )
                    {
                        if( !emitter.isDisposed() )
                        {
                            emitter.onError( e );
                        }
                    }
                } );

                syncFsm.process();
            } )
            .subscribeOn( Schedulers.io() )
            .subscribe( ( String message, Throwable error ) ->
            {
                // The flag is reset before the listener is notified, so the listener may start
                // another sync at once.
                syncRunning.set( false );
                if( error != null )
                {
                    listener.onError( new Exception( error ) );
                }
                else
                {
                    listener.onEndUpdate();
                }
            } );
    }
}
