/*
 * Owns a single SyncFsm that drives an InfoStateHandler over a storage built from the injected
 * providers and cache, and offers two ways to run it. sync runs the machine on an IO thread and
 * refuses to start unless it is WAITING and no other sync call is starting; it reports the outcome
 * to the listener and posts success or error events on the bus. syncAndWaitOnMainThread needs a
 * network connection, joins a pass that is already running instead of starting another, and
 * delivers results on the Android main thread. Both install their own adapter as the handler's
 * listener before processing, so the latest call receives progress.
 */
package com.elberex.info.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.info.InfoModule;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;

@Singleton
public class InfoSynchronizationService {

    private final SyncFsm<SyncState> syncFsm;
    private final InfoStateHandler stateHandler;
    private final AppEventBus eventBus;
    private final Logger logger;
    private final NetworkStateProvider networkStateProvider;
    /**
     * Set from the moment sync passes its check until process returns, so a second sync in that
     * window is turned away even though the state still reads WAITING.
     */
    private final AtomicBoolean syncStarting = new AtomicBoolean(false);
    /**
     * Callers waiting for the running pass to finish; access is guarded by synchronizing on the
     * list itself.
     */
    private final List<UpdateListener> doneWaiters = new ArrayList<>();

    @Inject
    public InfoSynchronizationService(
            AppEventBus eventBus,
            InfoApiInteractorServiceInterface api,
            InfoCategoryProvider categoryProvider,
            InfoSubCategoryProvider subCategoryProvider,
            InfoMaterialProvider materialProvider,
            InfoCategoryStatisticProvider categoryStatisticProvider,
            InfoSubCategoryStatisticProvider subCategoryStatisticProvider,
            InfoMaterialStatisticProvider materialStatisticProvider,
            InfoDataCache cache,
            IsNewService isNewService,
            InfoIsNewProvider isNewProvider,
            Logger logger,
            NetworkStateProvider networkStateProvider) {
        this.logger = logger;
        this.networkStateProvider = networkStateProvider;
        this.eventBus = eventBus;

        SynchronizationStorage storage = new SynchronizationStorage(
                categoryProvider,
                subCategoryProvider,
                materialProvider,
                categoryStatisticProvider,
                subCategoryStatisticProvider,
                materialStatisticProvider,
                cache, isNewProvider);

        this.stateHandler = new InfoStateHandler(eventBus, storage, api, isNewService);
        syncFsm = new SyncFsm<>(stateHandler);
    }

    /**
     * Начать процедуру синхронизации.
     * Если процедура уже идёт, новая синхронизация не запускается
     * и сразу вызывается {@link UpdateListener#onEndUpdate()}
     *
     * @param listener - слушатель событий синхронизации
     */
    public void sync(final UpdateListener listener) {
        // The state check turns away a pass that is already running. compareAndSet closes the gap
        // in which two callers both see WAITING before process starts. A refused caller is ended
        // at once rather than queued.
        if (syncFsm.getCurrentState() != SyncFsmState.WAITING || !syncStarting.compareAndSet(false, true)) {
            logger.info("Synchronization cancelled");
            listener.onEndUpdate();
            return;
        }

        Single.create(emitter -> {
            // Progress of 1.0 or onEndUpdate completes the Single, and an error fails it. A Single
            // emitter delivers only its first terminal signal, so reaching 1.0 and then ending
            // does not report twice.
            stateHandler.setListener(new UpdateListener() {
                @Override
                public void onProgress(double progress, String label) {
                    listener.onProgress(progress, label);
                    if (progress >= 1.0) {
                        emitter.onSuccess(1);
                    }
                }

                @Override
                public void onError(Exception er) {
                    emitter.onError(er);
                }

                @Override
                public void onEndUpdate() {
                    emitter.onSuccess(1);
                }

                @Override
                public void onNewUpdate() {
                    listener.onNewUpdate();
                }
            });

            // If process throws, Single.create routes the exception to the error path below, and
            // finally still resets the flag so later syncs can start.
            try {
                syncFsm.process();
            } finally {
                syncStarting.set(false);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe((object, er) -> {
                    // There is no observeOn here, so the listener is called on the IO thread, and
                    // only the bus events are moved to the UI thread. On success the listener is
                    // called first, then SyncSuccess, then IsNewChanged for this module.
                    if (er != null) {
                        eventBus.fireEventOnUiThread(new CoreEvents.SyncError());
                        listener.onError(new Exception(er));
                    } else {
                        listener.onEndUpdate();
                        eventBus.fireEventOnUiThread(new CoreEvents.SyncSuccess());
                        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(InfoModule.MODULE_ID));
                    }
                });
    }

    public void syncAndWaitOnMainThread(UpdateListener listener) {
        // Connectivity is checked only on this path, and only before a new pass starts.
        if (!networkStateProvider.isConnected()) {
            listener.onError(new Exception("network unavailable"));
            return;
        }

        // A pass that is already running is joined rather than duplicated; the caller is told when
        // the machine returns to WAITING.
        if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
            waitForSyncDone(listener);
            return;
        }

        Single.create(emitter -> {
            UpdateListener updateListener = new UpdateListener() {
                @Override
                public void onProgress(double percent, String state) {
                    // The state label is not forwarded; the caller always receives an empty
                    // string.
                    listener.onProgress(percent, "");
                    if (percent >= 1) {
                        emitter.onSuccess(1);
                    }
                }

                @Override
                public void onError(Exception error) {
                    emitter.onError(error);
                }

                @Override
                public void onEndUpdate() {
                    emitter.onSuccess(1);
                }

                @Override
                public void onNewUpdate() {
                    listener.onNewUpdate();
                }
            };

            stateHandler.setListener(updateListener);
            syncFsm.process();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    // This runs on the main thread. If the machine has not yet returned to WAITING
                    // after reporting success, the caller waits for that; otherwise onEndUpdate is
                    // posted as a new main-thread task.
                    if (error != null) {
                        listener.onError(new Exception(error));
                    } else if (syncFsm.getCurrentState() != SyncFsmState.WAITING) {
                        waitForSyncDone(listener);
                    } else {
                        runOnUiThread(listener::onEndUpdate);
                    }
                });
    }

    /**
     * The FSM keeps one state-change listener, shared by all waiters. It clears itself on the
     * first change to WAITING and notifies each waiter once.
     */
    private void waitForSyncDone(UpdateListener listener) {
        // Only the first waiter in a group installs the FSM listener. The check after installing
        // covers a machine that reached WAITING before the listener was set. notifyDoneWaiters
        // empties the list, so a second notification finds it empty and returns.
        synchronized (doneWaiters) {
            doneWaiters.add(listener);
            if (doneWaiters.size() > 1) {
                return;
            }
        }
        syncFsm.setStateChangeListener((oldState, newState) -> {
            if (newState == SyncFsmState.WAITING) {
                notifyDoneWaiters();
            }
        });
        if (syncFsm.getCurrentState() == SyncFsmState.WAITING) {
            notifyDoneWaiters();
        }
    }

    private void notifyDoneWaiters() {
        List<UpdateListener> waiters;
        synchronized (doneWaiters) {
            if (doneWaiters.isEmpty()) {
                return;
            }
            // The list is copied, cleared and the FSM listener removed in one locked step, so a
            // caller arriving afterwards starts a new group and installs a fresh listener. The
            // callbacks run outside the lock.
            waiters = new ArrayList<>(doneWaiters);
            doneWaiters.clear();
            syncFsm.setStateChangeListener(null);
        }
        for (UpdateListener waiter : waiters) {
            runOnUiThread(waiter::onEndUpdate);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // scheduleDirect posts the runnable to the main thread and returns without waiting, even
        // when the caller is already on that thread.
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }
}
