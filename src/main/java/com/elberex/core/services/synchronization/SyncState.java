/*
 * Immutable report sent after each module entry; with three entries, the second report is (3, 2).
 */
package com.elberex.core.services.synchronization;

/**
 * Progress of the start synchronization, in modules.
 */
public class SyncState {
    /**
     * Counts null entries too.
     */
    public final int totalModules;
    public final int synchronizedModules;

    public SyncState(int totalModules, int synchronizedModules) {
        this.totalModules = totalModules;
        this.synchronizedModules = synchronizedModules;
    }
}
