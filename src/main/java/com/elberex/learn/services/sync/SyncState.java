/*
 * Immutable result of one synchronization pass: whether statistics and the final test were sent, a
 * map of TrainingChange values keyed by integer, and any exceptions from the send and receive
 * steps. Getters return the stored references, so the map is shared with whoever built the state.
 */
package com.elberex.learn.services.sync;

import java.util.Map;

import lombok.Data;

@Data
final class SyncState {
    private final boolean isStatisticSended;
    private final boolean isFinalTestSended;
    private final Map<Integer, TrainingChange> changes;
    private final Exception sendException;
    private final Exception receiveException;

    public SyncState(boolean isStatisticSended, boolean isFinalTestSended, Map<Integer, TrainingChange> changes, Exception sendException, Exception receiveException) {
        this.isStatisticSended = isStatisticSended;
        this.isFinalTestSended = isFinalTestSended;
        this.changes = changes;
        this.sendException = sendException;
        this.receiveException = receiveException;
    }

    /**
     * Lists all five fields through their getters; a missing exception prints as null.
     */
    @Override
    public String toString() {
        return "SyncState(isStatisticSended=" + isStatisticSended() + ", isFinalTestSended=" + isFinalTestSended() +
            ", changes=" + getChanges() + ", sendException=" + getSendException() +
            ", receiveException=" + getReceiveException() + ")";
    }

    public boolean isStatisticSended() {
        return isStatisticSended;
    }

    public boolean isFinalTestSended() {
        return isFinalTestSended;
    }

    public Map<Integer, TrainingChange> getChanges() {
        return changes;
    }

    public Exception getSendException() {
        return sendException;
    }

    public Exception getReceiveException() {
        return receiveException;
    }
}
