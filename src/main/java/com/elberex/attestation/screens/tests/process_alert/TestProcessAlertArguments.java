/*
 * Holds the id of the test that onStartClick opens; the id is fixed at construction.
 */
package com.elberex.attestation.screens.tests.process_alert;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class TestProcessAlertArguments implements ScreenArguments {
    private final int id;

    public TestProcessAlertArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
