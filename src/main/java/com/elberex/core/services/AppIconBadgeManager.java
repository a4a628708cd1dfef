package com.elberex.core.services;

public interface AppIconBadgeManager {
    /**
     * Shows count on the launcher icon.
     */
    void setCount(int count);
}
