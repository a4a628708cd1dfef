/*
 * Answers whether a competency test has no recorded attempt yet; a missing statistic counts as
 * turn 0, so an id with nothing stored gives true.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

class CompetenciesDetailsWrapperInteractor : Interactor() {
    /**
     * Fetched from the application's assembly, not through a constructor.
     */
    private val statisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    /**
     * True while no attempt has been made.
     */
    fun isFirstAttempt(id: Int): Boolean = (statisticProvider.getObject(id)?.currentTurn ?: 0) == 0
}
