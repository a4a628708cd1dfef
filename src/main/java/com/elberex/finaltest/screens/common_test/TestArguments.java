package com.elberex.finaltest.screens.common_test;

import com.elberex.screens.ScreenArguments;

/**
 * Id of the test that a test-process screen runs.
 */
public class TestArguments implements ScreenArguments {
    private final int id;

    public TestArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
