package com.elberex.finaltest.screens.common_test;

/**
 * Told once a test session has ended, whether or not its results were saved.
 */
public interface OnEndSessionListener {
    void onEndSession();
}
