/*
 * Keeps its listeners in a copy-on-write list and a Handler on the main looper of the given
 * context. fireEventOnUiThread posts fireEvent to that Handler, so listeners run after the caller
 * returns, even when called from the main thread.
 */
package com.elberex.core.events;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event bus on the main looper. Listeners may be added or removed while an event is sent.
 */
public class AndroidAppEventBus implements AppEventBus {
    /**
     * Each send loops over a snapshot, so a listener added mid-send misses that event and a
     * removed one still gets it.
     */
    private final List<AppEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;

    public AndroidAppEventBus(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void addListener(AppEventListener listener) {
        // Duplicates aren't checked: a listener added twice is called twice, and remove drops one
        // copy.
        listeners.add(listener);
    }

    @Override
    public void removeListener(AppEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void fireEvent(AppEvent event) {
        for (AppEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void fireEventOnUiThread(AppEvent event) {
        handler.post(() -> fireEvent(event));
    }
}
