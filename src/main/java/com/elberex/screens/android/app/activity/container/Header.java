package com.elberex.screens.android.app.activity.container;

/**
 * A drawer menu row that is not a module; its view type picks its holder in MenuItemRenderer.
 */
public interface Header {
    int getViewType();
}
