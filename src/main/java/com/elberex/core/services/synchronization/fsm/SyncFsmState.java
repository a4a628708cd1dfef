/*
 * The four states SyncFsm moves through; WAITING is the idle one between runs.
 */
package com.elberex.core.services.synchronization.fsm;

public enum SyncFsmState {
    WAITING,
    SENDING,
    RECEIVING_ALL,
    RECEIVING_UPDATES
}
