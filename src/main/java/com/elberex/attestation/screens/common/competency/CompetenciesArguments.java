/*
 * Carries the competency id that the competency result screens open with, set once at
 * construction.
 */
package com.elberex.attestation.screens.common.competency;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class CompetenciesArguments implements ScreenArguments {
    private final int id;

    public CompetenciesArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
