/*
 * Lets only one sync of the state handler run at a time. The FSM must be WAITING and the running
 * flag must switch from false to true. The handler's end or error completes a Single on an io
 * thread, and its result clears the flag and goes to the caller's listener.
 */
package com.elberex.message_chat.sync

import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the admin-channel state handler on an io thread; a call while a sync runs only reports its end.
 */
@Singleton
class AdminChannelSyncService @Inject constructor(private val stateHandler: AdminChannelStateHandler) {

    private val syncFsm = SyncFsm(stateHandler)
    private val syncRunning = AtomicBoolean(false)

    fun sync(listener: UpdateListener) {
        // Both checks are needed: two callers can both read WAITING before process starts, and
        // compareAndSet lets just one of them through.
        if (syncFsm.currentState !== SyncFsmState.WAITING || !syncRunning.compareAndSet(false, true)) {
            listener.onEndUpdate()
            return
        }
        Single.create<Any> { e ->
            stateHandler.setListener(object : UpdateListener {
                override fun onEndUpdate() {
                    // The isDisposed checks drop results that arrive after the subscription is
                    // gone.
                    if (!e.isDisposed) e.onSuccess("")
                }

                override fun onError(ex: Exception) {
                    if (!e.isDisposed) e.onError(ex)
                }
            })
            syncFsm.process()
        }.subscribeOn(Schedulers.io())
                .subscribe { _: Any?, e: Throwable? ->
                    syncRunning.set(false)
                    if (e != null) listener.onError(Exception(e)) else listener.onEndUpdate()
                }
    }
}
