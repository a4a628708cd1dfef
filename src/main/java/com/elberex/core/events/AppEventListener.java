/*
 * Receives each AppEvent fired on every bus it was added to.
 */
package com.elberex.core.events;

public interface AppEventListener {
    void onEvent(AppEvent event);
}
