package com.elberex.core.events;

/**
 * App-wide events: fireEvent calls the listeners on the caller's thread, fireEventOnUiThread on
 * the main thread.
 */
public interface AppEventBus {
    void addListener(AppEventListener listener);

    void removeListener(AppEventListener listener);

    void fireEvent(AppEvent event);

    void fireEventOnUiThread(AppEvent event);
}
