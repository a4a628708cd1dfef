/*
 * Backs a competency test run by fetching questions from the API, reading the stored test and its
 * statistic, advancing the turn counter and saving timestamps. endSession stores the final
 * statistic and starts a synchronization whose end or failure invokes the listener. Only the first
 * endSession call on an interactor instance does this. In strict mode the turn increment is
 * persisted; otherwise it is only returned.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.response.competencies.CompetenciesTestQuestionsResponse
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.finaltest.TestStrictMode
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class CompetencyProcessInteractor @Inject constructor(
    @TestStrictMode private val strictMode: Boolean,
    private val competenciesApi: CompetenciesApiService,
    private val competenciesProvider: CompetenciesProvider,
    private val competenciesTestStatisticProvider: CompetenciesTestStatisticProvider,
    private val synchronizationService: CompetenciesSynchronizationService
) : Interactor() {

    /**
     * Used together with the synchronized endSession, so the first caller wins and later calls
     * from any thread return without saving or syncing.
     */
    @Volatile
    private var endedSession = false

    fun loadQuestions(id: Int): Single<CompetenciesTestQuestionsResponse> {
        // Emits only the success field of the API response.
        return competenciesApi.questionsByTestId(id)
            .map { it.success }
    }

    fun getCompetency(id: Int): CompetenciesTest {
        // The cast throws if the provider returns null or a different type for this id.
        return competenciesProvider.getObject(id) as CompetenciesTest
    }

    fun getCompetencyStatistic(id: Int): CompetenciesTestStatistic {
        return competenciesTestStatisticProvider.getObject(id) as CompetenciesTestStatistic
    }

    fun incrementTurnsCount(testId: Int): Int {
        val statistic = competenciesTestStatisticProvider.getOrCreate(testId)
        // Computes the next turn, e.g. 2 when the stored value is 1. Outside strict mode the
        // statistic is left unchanged, so repeated calls keep returning the same number.
        val currentTurn = statistic.currentTurn + 1
        if (strictMode) {
            statistic.currentTurn = currentTurn
            competenciesTestStatisticProvider.addObject(statistic)
        }

        return currentTurn
    }

    @Synchronized
    fun endSession(statistic: CompetenciesTestStatistic, listener: (() -> Unit)?) {
        if (!endedSession) {
            endedSession = true
            competenciesTestStatisticProvider.addObject(statistic)
            // The listener runs after both success and error, so the caller continues whether or
            // not the sync worked.
            synchronizationService.syncAndWaitOnMainThread(object : EmptyUpdateListener() {
                override fun onEndUpdate() {
                    super.onEndUpdate()
                    listener?.invoke()
                }

                override fun onError(e: Exception?) {
                    super.onError(e)
                    listener?.invoke()
                }
            })
        }
    }

    fun updateTimestamp(id: Int, timestamp: Long) {
        // If no statistic exists for this id, one is created here and saved with the timestamp by
        // the following addObject.
        val statistic = competenciesTestStatisticProvider.getOrCreate(id)
        statistic.timestamp = timestamp
        competenciesTestStatisticProvider.addObject(statistic)
    }
}
