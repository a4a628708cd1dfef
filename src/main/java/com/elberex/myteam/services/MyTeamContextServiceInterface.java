/*
 * Lookups the team module needs: connectivity, filter label arrays, the prefix and stub image for
 * each category, and the event start date.
 */
package com.elberex.myteam.services;

import com.elberex.myteam.data.ImageAttr;

public interface MyTeamContextServiceInterface {
    boolean isOnline();

    String[] getFilterItems();

    String[] getMaterialsFilterItems();

    String getPrefix(String category);

    ImageAttr getImageAttrs(String category);

    String getEventStartDate();
}
