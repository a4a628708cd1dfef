/*
 * Carries one int test id, fixed at construction, into the test details screen.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class TestDetailsArguments implements ScreenArguments {
    private final int id;

    public TestDetailsArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
