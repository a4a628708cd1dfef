package com.elberex.discover.services;

import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.learn.services.LearnContextInteractorService;

/**
 * The device services the discover video screen needs, on top of the learn video player's.
 */
public interface IDiscoverContextInteractorService extends LearnContextInteractorService {
    void addNetworkListener(NetworkStateListener listener);

    void removeNetworkListener(NetworkStateListener listener);
}
