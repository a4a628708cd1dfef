package com.elberex.core.events;

/**
 * Base of the events sent on the AppEventBus.
 */
public class AppEvent {
}
