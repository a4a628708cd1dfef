/*
 * Runs one events sync at a time on the IO scheduler. It wraps the state machine's process call in
 * a Single that finishes through a listener set on the handler. It then fires a success or error
 * event on the UI thread and forwards the outcome to the caller.
 */
package com.elberex.events.services.sync

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsSyncService @Inject constructor(private val stateHandler: EventsStateHandler,
                                            private val eventBus: AppEventBus) {

    private val syncFsm = SyncFsm(stateHandler)
    private val syncRunning = AtomicBoolean(false)

    fun sync(listener: UpdateListener) {
        // A call made while the machine is not WAITING or a sync is running returns at once
        // through onEndUpdate, not onError.
        if (syncFsm.currentState !== SyncFsmState.WAITING || !syncRunning.compareAndSet(false, true)) {
            listener.onEndUpdate()
            return
        }

        Single.create<Any> { e ->
            stateHandler.setListener(object : UpdateListener {
                override fun onEndUpdate() {
                    if (!e.isDisposed)
                        e.onSuccess("")
                }

                override fun onError(ex: Exception) {
                    if (!e.isDisposed)
                        e.onError(ex)
                }
            })

            // The Single finishes only when the handler calls back the listener installed above.
            syncFsm.process()

        }.subscribeOn(Schedulers.io())
                .subscribe { _: Any?, e: Throwable? ->
                    syncRunning.set(false)
                    if (e != null) {
                        eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                        // The Throwable is wrapped because the listener accepts only an Exception.
                        listener.onError(Exception(e))
                    } else {
                        eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                        listener.onEndUpdate()
                    }
                }
    }
}
