/*
 * Carries the competency id and the position of the question the answers screen opens on. The
 * answers presenter jumps to that position once the answers are loaded.
 */
package com.elberex.attestation.screens.competencies.competencies_answers;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class CompetenciesAnswersArguments implements ScreenArguments {
    private final int id;
    private final int position;

    public CompetenciesAnswersArguments(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
