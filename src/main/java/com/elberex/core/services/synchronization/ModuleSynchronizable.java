package com.elberex.core.services.synchronization;

import com.elberex.downloadable.Downloadable;

import java.util.List;

/**
 * A module whose data is synchronized at start.
 */
public interface ModuleSynchronizable {
    /**
     * Starts the module's sync; the listener hears its end or error.
     */
    void syncData(UpdateListener listener) throws InterruptedException;

    /**
     * Files to download once the data is synchronized.
     */
    List<? extends Downloadable> getDataForPreload();
}
