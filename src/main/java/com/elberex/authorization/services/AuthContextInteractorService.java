/*
 * Context-bound auth actions: run an update with progress, and check for a restart.
 */
package com.elberex.authorization.services;

import com.elberex.core.services.synchronization.SyncProgressListener;

public interface AuthContextInteractorService {

    void makeUpdate(SyncProgressListener listener);

    boolean isApplicationRestartNeeded();
}
