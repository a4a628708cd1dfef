/*
 * Builds the details of one competency test from local providers and reports whether the device is
 * online. getCompetenciesTest reads the test and its statistics by id. If the test is still marked
 * new, it clears that mark and queues the id with the is-new provider. It then combines global and
 * per-test settings into one CompetencyDetails value. All providers come from the application
 * assembly when the interactor is created.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single

class CompetenciesDetailsInteractor : Interactor() {

    private val competencyProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)
    private val competenciesSettingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    private val networkStateManager = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val isNewProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesIsNewProvider::class.java)

    /**
     * Provider calls run synchronously inside Single.create, so the caller's subscribeOn picks the
     * thread; any exception thrown here reaches the subscriber as an error.
     */
    fun getCompetenciesTest(id: Int): Single<CompetencyDetails> {
        return Single.create { emitter ->
            val test = competencyProvider.getObject(id)
            val statistic = competencyStatisticProvider.getObject(id)
            // Opening the details clears the new mark; the next sync sends it.
            if (test.isNew) {
                competencyProvider.setIsNew(id, false)
                // Records the id so the is-new change can be sent later, while the local flag is
                // cleared right away.
                isNewProvider.addCompetencies(id)
            }
            // The global competency settings are merged with this test's own settings, so the
            // details carry one combined settings object.
            val settings = competenciesSettingsProvider
                .settings
                .merge(test.testSettings)
            emitter.onSuccess(
                CompetencyDetails(
                    name = test.name,
                    description = test.description,
                    questionCount = test.countQuestions,
                    timeLimit = test.timeLimit,
                    currentTurn = statistic.currentTurn,
                    turnsCount = test.turnsCount,
                    isNew = test.isNew,
                    testSettings = settings
                )
            )
        }
    }

    /**
     * Reads the current connection state at call time; nothing is cached.
     */
    fun isOnline(): Boolean {
        return networkStateManager.isConnected
    }
}
