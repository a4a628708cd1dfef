/*
 * Carries a single int interview id, fixed at construction, into the interview details screen.
 */
package com.elberex.attestation.screens.interviews.details;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class InterviewDetailsArguments implements ScreenArguments {
    private final int id;

    public InterviewDetailsArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
