package com.elberex.core.services.synchronization.fsm;

/**
 * Thrown by sendData to end a run successfully without receiving.
 */
public class SyncDoneException extends Exception {
}
