/*
 * CoreSynchronizationService calls onStart, then onProgress once per entry, then either onComplete
 * or onError.
 */
package com.elberex.core.services.synchronization;

public interface SyncProgressListener {
    void onStart();

    void onProgress(SyncState state);

    void onComplete();

    void onError(Exception exception);
}
