/*
 * Wraps the user for the header holder, and the renderer picks the header layout by this row's
 * view type.
 */
package com.elberex.view.menu;

import com.elberex.core.data.user.User;
import com.elberex.screens.android.app.activity.container.Header;

/**
 * The drawer's top row: the signed-in user.
 */
public class DrawerHeader implements Header {

    /**
     * Fixed view type reported for every header row.
     */
    public static final int VIEW_TYPE = 2;

    private final User user;

    public DrawerHeader(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
