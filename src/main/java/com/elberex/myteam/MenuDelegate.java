/*
 * Callbacks for opening, hiding, setting up and reacting to a menu filter.
 */
package com.elberex.myteam;

import android.view.Menu;

public interface MenuDelegate {
    void onFilterClick();

    void hideFilter();

    void filterSetup(Menu menu);

    void filterChange();
}
