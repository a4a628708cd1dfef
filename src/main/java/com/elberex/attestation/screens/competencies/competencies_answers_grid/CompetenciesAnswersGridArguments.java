/*
 * Carries the competency id that the answers grid screen opens with; it is fixed at construction.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class CompetenciesAnswersGridArguments implements ScreenArguments {
    private final int id;

    public CompetenciesAnswersGridArguments(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
