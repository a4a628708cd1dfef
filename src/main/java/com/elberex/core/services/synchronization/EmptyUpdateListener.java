package com.elberex.core.services.synchronization;

/**
 * For callers that start a sync and do not wait for it.
 */
public class EmptyUpdateListener implements UpdateListener {
    @Override
    public void onEndUpdate() {
    }

    @Override
    public void onError(Exception exception) {
    }
}
