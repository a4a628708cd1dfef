package com.elberex.core.services;

import com.elberex.core.services.synchronization.SynchronizationException;

/**
 * The server asks for a newer app version; a sync that meets it stops.
 */
public class UpdateException extends SynchronizationException {
    public UpdateException(String message) {
        super(message, true);
    }
}
