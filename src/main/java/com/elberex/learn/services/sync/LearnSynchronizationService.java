/*
 * Runs the learn module's synchronization state machine off the main thread and reports the result
 * to callers and on the app event bus. Both entry points give the shared LearnStateHandler a
 * one-shot UpdateListener and run syncFsm.process() inside an RxJava Single on the io scheduler.
 * That listener turns the handler's end or error callback into the Single's success or failure.
 * The FSM counts as idle only in SyncFsmState.WAITING. A caller that arrives while it is busy
 * either gets an immediate end callback or is queued in syncDoneWaiters until the FSM's
 * state-change hook sees WAITING again.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.learn.LearnModule;
import com.elberex.learn.services.api.LearnApiInteractorServiceInterface;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;

@Singleton
public class LearnSynchronizationService {

    private LearnStateHandler stateHandler;
    private SyncFsm<SyncState> syncFsm;
    private final Logger logger;
    private final NetworkStateProvider networkStateProvider;
    private final AppEventBus eventBus;
    /**
     * Set while a sync() run is starting and cleared once process() returns, so of two sync()
     * calls that both see WAITING only one starts the FSM.
     */
    private final AtomicBoolean syncStarting = new AtomicBoolean(false);
    /**
     * Listeners parked until the FSM returns to WAITING. Copy-on-write lets notifySyncDoneWaiters
     * iterate a snapshot while it removes entries and other threads add waiters.
     */
    private final List<UpdateListener> syncDoneWaiters = new CopyOnWriteArrayList<>();

    @Inject
    public LearnSynchronizationService(AppEventBus eventBus, LearnApiInteractorServiceInterface learnApiInteractor,
                                       LearnSyncStorage learnSyncStorage, IsNewService isNewService,
                                       DTOConverter dtoConverter, Logger logger,
                                       NetworkStateProvider networkStateProvider) {
        this.logger = logger;
        this.networkStateProvider = networkStateProvider;
        this.eventBus = eventBus;
        // The handler does the work and the FSM drives it; both are built once and reused for
        // every sync.
        this.stateHandler = new LearnStateHandler(eventBus, learnSyncStorage, learnApiInteractor,
                dtoConverter, logger, isNewService);
        this.syncFsm = new SyncFsm<>(this.stateHandler);
    }

    /**
     * Run synchronization, notify listener about success or error
     *
     * @param listener - sync listener
     */
    public void sync(final UpdateListener listener) {
        // Proceeds only when the FSM is idle and this caller wins the flag. The state check comes
        // first, so a busy FSM never touches the flag.
        if (this.syncFsm.getCurrentState() == SyncFsmState.WAITING && syncStarting.compareAndSet(false, true)) {
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(final SingleEmitter<Object> e) {
                    // Replaces the handler's listener for this run. The isDisposed checks keep
                    // results out of a Single whose subscriber is gone; RxJava would send an error
                    // emitted after disposal to RxJavaPlugins.
                    stateHandler.setListener(new UpdateListener() {
                        @Override
                        public void onEndUpdate() {
                            if (!e.isDisposed()) {
                                e.onSuccess("");
                            }
                        }

                        @Override
                        public void onError(Exception e1) {
                            if (!e.isDisposed()) {
                                e.onError(e1);
                            }
                        }
                    });
                    try {
                        syncFsm.process();
                    } finally {
                        syncStarting.set(false);
                    }
                }
            }).subscribeOn(Schedulers.io())

                .subscribe(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object o, Throwable throwable) {
                        // Every failure reaches the listener wrapped in a new Exception. Only an
                        // IOException is published as SyncError; any other error is published as
                        // SyncDone.
                        if (throwable != null) {
                            listener.onError(new Exception(throwable));
                            if (throwable instanceof IOException) {
                                eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                            } else {
                                eventBus.fireEventOnUiThread(new CoreEvents.SyncDone());
                            }
                        } else {
                            // On success the listener runs on the io thread, then SyncSuccess and
                            // IsNewChanged for this module are posted to the UI thread.
                            listener.onEndUpdate();
                            eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                            eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(LearnModule.MODULE_ID));
                        }
                    }
                });
        } else {
            // A busy FSM, or a start already in progress, counts as done: the listener gets
            // onEndUpdate on an io thread and nothing is posted on the bus.
            logger.info("Synchronization cancelled");
            Single.just(true).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        listener.onEndUpdate();
                    }
                });
        }

    }

    /**
     * Run synchronization, notify listener about success or error on UI thread
     *
     * @param listener - sync listener
     */
    public void syncAndWaitOnMainThread(UpdateListener listener) {
        // Offline callers get the error at once on the calling thread, before the FSM is checked.
        if (!networkStateProvider.isConnected()) {
            listener.onError(new Exception("network unavailable"));
            return;
        }

        // A sync that is already running is joined, not restarted: the listener waits for WAITING.
        if (this.syncFsm.getCurrentState() != SyncFsmState.WAITING) {
            waitForSyncDone(listener);
            return;
        }

        Single.create(emitter -> {
                stateHandler.setListener(new UpdateListener() {
                    @Override
                    public void onEndUpdate() {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                });

                syncFsm.process();
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((o, throwable) -> {
                // Results are observed on the main thread, so failures reach the listener there,
                // wrapped in a new Exception.
                if (throwable != null) {
                    listener.onError(new Exception(throwable));
                } else {
                    // If the FSM is not back in WAITING when the result arrives, the listener is
                    // queued rather than told the sync has ended.
                    if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
                        LearnSynchronizationService.this.waitForSyncDone(listener);
                    } else {
                        // Goes through runOnUiThread rather than a direct call, so onEndUpdate
                        // runs in a later main-thread task.
                        LearnSynchronizationService.this.runOnUiThread(() -> {
                            listener.onEndUpdate();
                        });
                    }
                }
            });
    }

    /**
     * Wait for waiting state on FSM and notify listener when it will be reached
     *
     * @param listener - sync listener
     */
    private void waitForSyncDone(UpdateListener listener) {
        // The listener is queued before the hook is set, so any WAITING transition after this
        // point finds it in the list.
        syncDoneWaiters.add(listener);
        // Replaces any earlier state-change listener. The hook releases every queued waiter
        // together and removes itself on the first return to WAITING.
        syncFsm.setStateChangeListener((previousState, newState) -> {
            if (newState == SyncFsmState.WAITING) {
                notifySyncDoneWaiters();
                syncFsm.setStateChangeListener(null);
            }
        });
        // Covers an FSM that reached WAITING before the hook was installed, which the hook alone
        // would never see.
        if (syncFsm.getCurrentState() == SyncFsmState.WAITING) {
            notifySyncDoneWaiters();
        }
    }

    private void notifySyncDoneWaiters() {
        // Iterates a snapshot. A true result from remove means this call claimed the waiter, so a
        // waiter reached from both the hook and the direct check is notified once.
        for (UpdateListener waiter : syncDoneWaiters) {
            if (syncDoneWaiters.remove(waiter)) {
                runOnUiThread(waiter::onEndUpdate);
            }
        }
    }

    private void runOnUiThread(final Runnable runnable) {
        // Schedules on the Android main looper, even when called from the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }
}
