package com.elberex.myteam.screens.material_details;

import android.view.Menu;
import android.view.MenuItem;

/**
 * The menu of the list beside the details pane, lent to it on tablets.
 */
public interface MenuController {
    int getMenuResourceId();

    void prepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);
}
