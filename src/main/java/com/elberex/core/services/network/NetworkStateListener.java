/*
 * NetworkStateManager calls one of these on each connectivity broadcast.
 */
package com.elberex.core.services.network;

public interface NetworkStateListener {
    void networkAvailable();

    void networkUnavailable();
}
