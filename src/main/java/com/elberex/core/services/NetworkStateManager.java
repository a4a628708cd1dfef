/*
 * Each connectivity query asks ConnectivityManager for the active network on the spot, so no state
 * is cached. Listeners share one BroadcastReceiver, which is created and registered on the first
 * addListener. On each connectivity broadcast, it re-reads isConnected and tells every current
 * listener the same result.
 */
package com.elberex.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the device's connectivity and tells listeners when it changes.
 */
@Singleton
public class NetworkStateManager implements NetworkStateProvider {
    private final Context context;
    /**
     * Copy-on-write lets the receiver loop over the listeners while other threads add or remove
     * them, without a ConcurrentModificationException.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;

    @Inject
    public NetworkStateManager(Context context) {
        // The application context outlives any screen, so this singleton holds no Activity; the
        // given context is the fallback when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager, every query reports no connection.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        NetworkInfo info = getActiveNetwork();
        // The network must be both connected and of Wi-Fi type; a connected mobile network gives
        // false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isConnectedMobile() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The connectivity broadcast is watched from the first listener on.
     */
    @Override
    public synchronized void addListener(NetworkStateListener listener) {
        listeners.add(listener);
        // Checked under the method's lock, so two simultaneous first listeners still register only
        // one receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Read once per broadcast, not once per listener, so all listeners hear the
                    // same result.
                    boolean connected = isConnected();
                    for (NetworkStateListener item : listeners) {
                        if (connected) {
                            item.networkAvailable();
                        } else {
                            item.networkUnavailable();
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }
}
