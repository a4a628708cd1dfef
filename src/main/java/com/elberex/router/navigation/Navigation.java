package com.elberex.router.navigation;

import com.elberex.router.StackEntry;

/**
 * A validated navigation: the entry it leads to (null when going back to the root).
 */
public class Navigation<T> {
    private final StackEntry<T> entry;

    public Navigation(StackEntry<T> entry) {
        this.entry = entry;
    }

    public StackEntry<T> getEntry() {
        return entry;
    }
}
