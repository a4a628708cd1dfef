/*
 * Runs a competencies synchronization through a SyncFsm whose state handler reads and writes a
 * CompetenciesSyncStorage built from the injected providers. Each entry point first checks that
 * the module is available, then either starts the state machine on an io thread or, if a run is
 * already going, waits for it. A Single turns the handler's UpdateListener callbacks into Rx:
 * onEndUpdate becomes success and onError becomes an error. The subscriber then turns that result
 * into bus events and a call on the caller's listener. In sync, the syncStarted flag and the
 * WAITING state together keep a second run from starting.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class CompetenciesSynchronizationService @Inject constructor(
    val eventBus: AppEventBus,
    competenciesProvider: CompetenciesProvider,
    statisticProvider: CompetenciesTestStatisticProvider,
    val api: CompetenciesApiService,
    isNewService: IsNewService,
    private val isNewProvider: CompetenciesIsNewProvider,
    private val networkStateProvider: NetworkStateProvider
) {
    /**
     * Fetched from the application's assembly instead of being injected like the other
     * dependencies.
     */
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider = BaseApp.getApplication()
        .assembly.getInstance(ModuleAvailabilityProvider::class.java)

    /**
     * Storage, handler and state machine are built in this order because each is passed to the
     * next.
     */
    private val syncStorage = CompetenciesSyncStorage(competenciesProvider, statisticProvider, isNewProvider)
    private val stateHandler = CompetenciesStateHandler(eventBus, syncStorage, api, isNewService)
    val syncFsm = SyncFsm<CompetenciesSyncState>(stateHandler)
    private val syncStarted = AtomicBoolean(false)

    fun isNewProvider() =
        isNewProvider


    fun sync(listener: UpdateListener) {
        // 19032019 identifies the competencies module
        if (!moduleAvailabilityProvider.isModuleAvailable(19032019)) {
            listener.onEndUpdate()
            return
        }
        // A run already in progress, or losing the compareAndSet race to another caller, ends this
        // caller's update at once without an error; for the caller that wins, compareAndSet also
        // sets the flag.
        if (syncFsm.currentState != SyncFsmState.WAITING || !syncStarted.compareAndSet(false, true)) {
            listener.onEndUpdate()
            return
        }
        // The handler's listener is set anew on every run, and the isDisposed checks drop
        // callbacks that arrive once the subscriber is gone.
        val syncDone = Single.create<Any> {
            stateHandler.setListener(object : UpdateListener {

                override fun onEndUpdate() {
                    if (!it.isDisposed) {
                        it.onSuccess("")
                    }
                }

                override fun onError(ex: Exception) {
                    if (!it.isDisposed) {
                        it.onError(ex)
                    }
                }

            })

            syncFsm.process()
        }.subscribeOn(Schedulers.io())
        // The flag is reset first, whatever the outcome. Only an IOException also fires SyncError
        // on the bus, and every error is wrapped in a new Exception before it reaches the
        // listener.
        syncDone.subscribe(BiConsumer { _, throwable ->
            syncStarted.set(false)
            if (throwable != null) {
                if (throwable is IOException) {
                    eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                }
                listener.onError(Exception(throwable))
            } else {
                eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                listener.onEndUpdate()
            }
        })
    }

    /**
     * Unlike sync, this fails at once with an error when there is no network, and it joins a
     * running sync instead of ending. Results arrive on the main thread through
     * SyncAndWaitObserver.
     */
    fun syncAndWaitOnMainThread(listener: UpdateListener) {
        // As in sync, an unavailable module ends the update straight away.
        if (!moduleAvailabilityProvider.isModuleAvailable(19032019)) {
            listener.onEndUpdate()
            return
        }
        if (!networkStateProvider.isConnected) {
            listener.onError(Exception("network unavailable"))
            return
        }
        // Any state other than WAITING means a run is under way, so the listener is handed to
        // waitForSyncDone instead of starting another run.
        if (syncFsm.currentState != SyncFsmState.WAITING) {
            waitForSyncDone(listener)
            return
        }
        val syncSingle = Single.create<Any>({
            stateHandler.setListener(object : UpdateListener {
                override fun onError(ex: Exception) {
                    if (!it.isDisposed) {
                        it.onError(ex)
                    }
                }

                override fun onEndUpdate() {
                    if (!it.isDisposed) {
                        it.onSuccess("")
                    }
                }

            })
            syncFsm.process()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        syncSingle.subscribe(
            BiConsumer(
                SyncAndWaitObserver(this, listener)
            )
        )
    }

    fun waitForSyncDone(listener: UpdateListener) {
        // Returns at once; the caller's listener is reached only through WaitForSyncDoneListener,
        // which the state machine calls on a state change.
        syncFsm.setStateChangeListener(WaitForSyncDoneListener(this, listener));
    }


    fun getNetworkStateProvider() = networkStateProvider

    fun runOnUiThread(runnable: Runnable) {
        // scheduleDirect posts the runnable to the Android main thread and returns without waiting
        // for it to run.
        AndroidSchedulers.mainThread().scheduleDirect(runnable)
    }


}
