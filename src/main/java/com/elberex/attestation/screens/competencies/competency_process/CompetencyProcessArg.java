/*
 * Carries one int id, fixed at construction, into the competency process screen.
 */
package com.elberex.attestation.screens.competencies.competency_process;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class CompetencyProcessArg implements ScreenArguments {
    /**
     * Final, so the id cannot change after the screen opens.
     */
    private final int id;

    public CompetencyProcessArg(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
