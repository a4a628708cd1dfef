/*
 * Listener told when a sync starts and given SyncResults on completion.
 */
package com.elberex.myteam.services.sync;

public interface SyncListener {
    void onSyncStart();

    void onSyncComplete(SyncResults results);
}
