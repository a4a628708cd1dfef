/*
 * Loads the competency tests for the list screen and starts their synchronization. sync always
 * calls onFinish, whether the update ends or fails. getCompetencies runs only when the module is
 * available. It maps each test to an item, groups the items into an available or passed category,
 * sorts by category and stores each group's size on its category.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class CompetenciesListInteractor @Inject constructor(
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val competenciesProvider: CompetenciesProvider,
        private val competenciesSynchronizationService: CompetenciesSynchronizationService
) : Interactor() {

    fun sync(onFinish: () -> Unit) {
        competenciesSynchronizationService.sync(object : EmptyUpdateListener() {
            // Success and failure both end in onFinish, and the exception itself is dropped, so
            // callers can only clear their progress state.
            override fun onEndUpdate() {
                onFinish.invoke()
            }

            override fun onError(e: Exception?) {
                onFinish.invoke()
            }
        })
    }

    /**
     * Получение списка компетенций
     * @return список параметров компетенций
     */
    fun getCompetencies() = Single.create<Map<CompetencyCategory, List<CompetencyItem>>> { emitter ->
        // 19032019 is the competencies module id
        if (moduleAvailabilityProvider.isModuleAvailable(19032019)) {
            val available = CompetencyCategory.available()
            val passed = CompetencyCategory.passed()
            // An item is new when its currentTurn is 0. For example, a test at turn 0 of 3 goes to
            // available and one at turn 2 of 3 goes to passed. A category with no items gets no
            // key at all.
            val result = competenciesProvider.getTests()
                    .map { CompetencyItem(it.id, it.name, it.description, it.currentTurn == 0, null, it.currentTurn, it.turnsCount) }
                    .groupBy { if (it.new) available else passed }
                    .toSortedMap<CompetencyCategory, List<CompetencyItem>>()
            // Writes the size onto the category objects that serve as keys. Two new tests and
            // three others give counts of 2 and 3.
            result.forEach {
                it.key.count = it.value.size
            }
            emitter.onSuccess(result)
        }
    }

}
