package com.elberex.core.services.synchronization.fsm;

import com.elberex.core.services.synchronization.UpdateListener;

/**
 * Runs a module's sync: WAITING → SENDING → RECEIVING_ALL (local data invalid or empty) or
 * RECEIVING_UPDATES → WAITING. The handler's listener hears the end or the first error; a send
 * error ends the run without receiving.
 */
public class SyncFsm<T> {

    public interface StateChangeListener {
        void onStateChanged(SyncFsmState previous, SyncFsmState next);
    }

    private final BaseStateHandler<T> handler;
    private volatile SyncFsmState currentState = SyncFsmState.WAITING;
    private volatile StateChangeListener stateChangeListener;
    private long lastRunEnd;

    public SyncFsm(BaseStateHandler<T> handler) {
        this.handler = handler;
    }

    public SyncFsmState getCurrentState() {
        return currentState;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Runs the whole sync on the calling thread. A run started while one is going, or sooner than
     * the handler's timeout after the last one, ends at once.
     */
    public void process() {
        UpdateListener listener = handler.getListener();
        synchronized (this) {
            if (currentState != SyncFsmState.WAITING
                    || System.currentTimeMillis() - lastRunEnd < handler.getTimeoutBetweenSyncs()) {
                if (listener != null) {
                    listener.onEndUpdate();
                }
                return;
            }
            changeState(SyncFsmState.SENDING);
        }
        T payload = handler.createPayload();
        try {
            payload = handler.sendData(payload);
        } catch (SyncDoneException e) {
            finish(listener, null);
            return;
        } catch (Exception e) {
            handler.handleSendErrors(handler.createPayloadWithSendException(payload, e));
            finish(listener, e);
            return;
        }
        try {
            if (handler.isLocalDataInvalidOrEmpty(payload)) {
                changeState(SyncFsmState.RECEIVING_ALL);
                handler.receiveAllData(payload);
            } else {
                changeState(SyncFsmState.RECEIVING_UPDATES);
                handler.receiveUpdates(payload);
            }
        } catch (Exception e) {
            handler.handleReceiveErrors(handler.createPayloadWithReceiveException(payload, e));
            finish(listener, e);
            return;
        }
        finish(listener, null);
    }

    /**
     * Back to WAITING before the listener hears the result, so it may start the next run.
     */
    private void finish(UpdateListener listener, Exception error) {
        synchronized (this) {
            lastRunEnd = System.currentTimeMillis();
            changeState(SyncFsmState.WAITING);
        }
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onEndUpdate();
        }
    }

    private void changeState(SyncFsmState next) {
        SyncFsmState previous = currentState;
        currentState = next;
        StateChangeListener listener = stateChangeListener;
        if (listener != null) {
            listener.onStateChanged(previous, next);
        }
    }
}
