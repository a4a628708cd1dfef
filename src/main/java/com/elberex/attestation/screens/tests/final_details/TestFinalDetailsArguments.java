/*
 * Carries the test id and whether the best attempt or the last one is shown.
 */
package com.elberex.attestation.screens.tests.final_details;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class TestFinalDetailsArguments implements ScreenArguments {
    private final int id;
    /**
     * True selects userResults, false lastUserResults.
     */
    private final boolean best;

    public TestFinalDetailsArguments(int id, boolean best) {
        this.id = id;
        this.best = best;
    }

    public int getId() {
        return id;
    }

    public boolean isBest() {
        return best;
    }
}
