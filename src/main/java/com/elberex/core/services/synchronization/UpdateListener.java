/*
 * CoreSynchronizationService waits until onEndUpdate or onError is called; the two default methods
 * do nothing.
 */
package com.elberex.core.services.synchronization;

/**
 * Listener of one module's synchronization.
 */
public interface UpdateListener {
    void onEndUpdate();

    void onError(Exception exception);

    default void onProgress(double progress, String label) {
    }

    default void onNewUpdate() {
    }
}
