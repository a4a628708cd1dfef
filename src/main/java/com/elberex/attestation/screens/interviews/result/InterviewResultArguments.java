/*
 * Carries the finished interview's name, fixed at construction, to the result screen.
 */
package com.elberex.attestation.screens.interviews.result;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class InterviewResultArguments implements ScreenArguments {
    private final String name;

    public InterviewResultArguments(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
