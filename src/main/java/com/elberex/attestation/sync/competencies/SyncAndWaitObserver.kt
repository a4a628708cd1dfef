package com.elberex.attestation.sync.competencies

import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsmState

/**
 * Ends a syncAndWaitOnMainThread run: an error goes to the listener; otherwise the listener hears
 * the end once the sync machine is back to waiting.
 */
class SyncAndWaitObserver(
    private val service: CompetenciesSynchronizationService,
    private val listener: UpdateListener
) : (Any?, Throwable?) -> Unit {

    override fun invoke(result: Any?, throwable: Throwable?) {
        if (throwable != null) {
            listener.onError(Exception(throwable))
        } else if (service.syncFsm.currentState != SyncFsmState.WAITING) {
            service.waitForSyncDone(listener)
        } else {
            service.runOnUiThread(Runnable { listener.onEndUpdate() })
        }
    }
}
