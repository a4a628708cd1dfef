/*
 * Holds a test id and whether that attempt's time ran out, both fixed at construction and read
 * through the getters.
 */
package com.elberex.attestation.screens.tests.results;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class TestResultArguments implements ScreenArguments {
    private final int id;
    private final boolean timeOver;

    public TestResultArguments(int id, boolean timeOver) {
        this.id = id;
        this.timeOver = timeOver;
    }

    public int getId() {
        return id;
    }

    public boolean isTimeOver() {
        return timeOver;
    }
}
