/*
 * Sets the shadow ConnectivityManager to a connected Wi-Fi network and checks what
 * NetworkStateManager reads from it. It then clears the active network and sends a connectivity
 * broadcast. A listener registered in between must hear exactly one unavailable call.
 */
package com.elberex.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elberex.core.services.network.NetworkStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An offline device is told so: the state reads offline and listeners hear the change.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {

    @Test
    public void goingOfflineIsReadAndHeard() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateManager manager = new NetworkStateManager(context);
        // The arguments are detailed state, Wi-Fi type, subtype 0, available, and state CONNECTED.
        // No broadcast is sent yet, so the assert below relies on the manager reading the active
        // network when asked.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(manager.isConnected() && manager.isConnectedWifi() && !manager.isConnectedMobile());

        List<String> heard = new ArrayList<>();
        // The listener is registered only after the Wi-Fi check, so it records just the change
        // that follows.
        manager.addListener(new NetworkStateListener() {
            @Override
            public void networkAvailable() {
                heard.add("available");
            }

            @Override
            public void networkUnavailable() {
                heard.add("unavailable");
            }
        });
        // A null active network models an offline device. The broadcast below, delivered by idling
        // the main looper, is what the manager is expected to react to.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertFalse(manager.isConnected());
        // Exactly one entry: the manager must neither also report available nor report unavailable
        // twice.
        assertEquals(1, heard.size());
        assertEquals("unavailable", heard.get(0));
    }
}
