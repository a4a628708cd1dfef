/*
 * Reads the stored statistic for an id and turns each of its competencies into a name-and-percent
 * list item, delivered as a Single.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.app.BaseApp
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

class CompetenciesResultDetailsInteractor: Interactor() {
    private val statisticProvider =
        BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)

    fun getCompetencies(id: Int): Single<List<CompetencyResultItem>> {
        // The read runs only when the Single is subscribed, on whatever thread subscribes; an
        // exception thrown inside the block is routed to the Single's error path.
        return Single.create {
            val competencies = statisticProvider.getOrCreate(id).competencies.map {
                CompetencyResultItem(it.name, it.percent)
            }
            it.onSuccess(competencies)
        }
    }

}
