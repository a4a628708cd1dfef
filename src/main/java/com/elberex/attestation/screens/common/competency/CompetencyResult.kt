/*
 * An immutable snapshot of one competency test result, whose best and worst lists hold
 * per-competency items with a progress value; settings may be null.
 */
package com.elberex.attestation.screens.common.competency

import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings

class CompetencyResult(
        val id: Int,
        val userId: Int,
        val time: String,
        val title: String,
        val attempts: Int,
        val percent: Int,
        val best: List<CompetencyResultItem>,
        val worst: List<CompetencyResultItem>,
        val settings: CompetenciesTestSettings?
)
