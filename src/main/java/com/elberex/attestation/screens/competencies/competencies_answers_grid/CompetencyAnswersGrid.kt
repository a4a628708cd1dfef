/*
 * Carries the test name, the turn-count flag and the per-question statuses to the grid screen.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.certification.data.answers.Answer

import java.util.LinkedList

class CompetencyAnswersGrid(val name: String, val noAttempts: Boolean, val answers: LinkedList<Answer>)
