package com.elberex.core;

/**
 * Told whether a list became empty (true) or got items (false).
 */
public interface OnEmptyStateListener {
    void onStateChanged(boolean isEmpty);
}
