/*
 * Immutable holder for a competency test's name, description, question count, time limit, attempt
 * numbers, new flag and nullable test settings.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings

class CompetencyDetails(
    val name: String,
    val description: String,
    val questionCount: Int,
    val timeLimit: Int,
    val currentTurn: Int,
    val turnsCount: Int,
    val isNew: Boolean,
    val testSettings: CompetenciesTestSettings?
)
