package com.elberex.attestation.sync.competencies

import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState

/**
 * Tells the listener once the running sync is back to waiting, then stops listening.
 */
class WaitForSyncDoneListener(
    private val service: CompetenciesSynchronizationService,
    private val listener: UpdateListener
) : SyncFsm.StateChangeListener {

    override fun onStateChanged(previous: SyncFsmState?, next: SyncFsmState?) {
        if (next == SyncFsmState.WAITING) {
            service.runOnUiThread(Runnable { listener.onEndUpdate() })
            service.syncFsm.setStateChangeListener(null)
        }
    }
}
