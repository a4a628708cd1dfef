/*
 * Connectivity queries and listener registration; NetworkStateManager implements it, re-reading
 * the state on each query.
 */
package com.elberex.core.services.network;

public interface NetworkStateProvider {
    boolean isConnected();

    boolean isConnectedWifi();

    boolean isConnectedMobile();

    void addListener(NetworkStateListener listener);

    void removeListener(NetworkStateListener listener);
}
