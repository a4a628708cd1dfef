/*
 * Four recording calls, with errors given either as text or as a Throwable. The nested Empty
 * implements each as a no-op, so it fits wherever a tracker is required.
 */
package com.elberex.core.services.analytics;

/**
 * Records user actions, screens and errors.
 */
public interface AnalyticTracker {
    void sendAction(String action);

    void sendScreenName(String screenName);

    void sendError(String error);

    void sendError(Throwable error);

    /**
     * Records nothing.
     */
    class Empty implements AnalyticTracker {
        @Override
        public void sendAction(String action) {
        }

        @Override
        public void sendScreenName(String screenName) {
        }

        @Override
        public void sendError(String error) {
        }

        @Override
        public void sendError(Throwable error) {
        }
    }
}
