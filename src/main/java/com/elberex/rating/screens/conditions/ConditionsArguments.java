package com.elberex.rating.screens.conditions;

import com.elberex.screens.ScreenArguments;

/**
 * The rating whose conditions are shown.
 */
public class ConditionsArguments implements ScreenArguments {
    public final int ratingId;

    public ConditionsArguments(int ratingId) {
        this.ratingId = ratingId;
    }
}
