/*
 * Screen arguments naming which rating and which user the detalization screen shows.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.screens.ScreenArguments;

public class DetalizationArguments implements ScreenArguments
{
    public final int ratingId;
    public final int userId;

    public DetalizationArguments( int ratingId, int userId )
    {
        this.ratingId = ratingId;
        this.userId = userId;
    }
}
