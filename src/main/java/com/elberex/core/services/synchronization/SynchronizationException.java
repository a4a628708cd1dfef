package com.elberex.core.services.synchronization;

/**
 * A synchronization failed; shouldStopSync tells whether the app must not go on with old data.
 */
public class SynchronizationException extends Exception {
    private final boolean stopSync;

    public SynchronizationException(String message, boolean stopSync) {
        super(message);
        this.stopSync = stopSync;
    }

    public SynchronizationException(Throwable cause, boolean stopSync) {
        super(cause);
        this.stopSync = stopSync;
    }

    public boolean shouldStopSync() {
        return stopSync;
    }
}
