/*
 * Carries a statistic id and a changeable sort filter to the screen.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.screens.ScreenArguments

class CompetenciesResultDetailsArguments(val id: Int, var filter: CompetencyFilter): ScreenArguments
