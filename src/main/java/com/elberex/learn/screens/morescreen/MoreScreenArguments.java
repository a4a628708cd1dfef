/*
 * Immutable screen arguments holding one category id, set in the constructor and read through
 * getCategoryId.
 */
package com.elberex.learn.screens.morescreen;

import com.elberex.screens.ScreenArguments;

public class MoreScreenArguments implements ScreenArguments {
    private final int categoryId;

    public MoreScreenArguments(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
