/*
 * Builds the data for the tests list. Each level from the level provider is paired with its tests,
 * in the order the provider lists the levels. Each test becomes a list item whose status, scores
 * and attempt counts come from its stored statistic and its merged settings. The presenter
 * subscribes to getLevelMap off the main thread, and sync hands a synchronization request to the
 * attestation synchronization service.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.common.list.AttestationMainCommonInteractor
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.data.user.MaterialLevel
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import io.reactivex.Single
import javax.inject.Inject

class AttestationMainInteractor @Inject constructor(private val testLevelProvider: TestLevelProvider, private val testsProvider: TestProvider,
                                                    private val testStatisticProvider: TestStatisticProvider,
                                                    private val attestationSynchronizationService: AttestationSynchronizationService,
                                                    private val testSettingsProvider: TestSettingsProvider,
                                                    interviewProvider: InterviewProvider, networkStateProvider: NetworkStateProvider,
                                                    provider: CompetenciesProvider)
    : AttestationMainCommonInteractor(testsProvider, interviewProvider, networkStateProvider, provider) {

    fun sync(): Unit = attestationSynchronizationService.sync(EmptyUpdateListener())

    fun getLevelMap(): Single<Map<MaterialLevel, List<MaterialListBean>>> {
        // Single.create runs the whole query on the thread that subscribes, and an exception
        // thrown inside it reaches the subscriber as an error. Both associate and toMap keep
        // insertion order, so the resulting map follows listOrdered. The final filter drops levels
        // that have no tests.
        return Single.create { c ->
            c.onSuccess(testLevelProvider.listOrdered.associate { level ->
                level to testsProvider.getListByLevelId(level.id)
            }.map { (key, value) ->
                MaterialLevel(key.id, key.name, key.order, key.isAvailable, key.updatedAt) to value.map test@{ test ->
                    val settings = testSettingsProvider.settings.merge(test.testSettings)
                    val testStatistic = getTestStatistic(test.id)
                    // percentage of the maximum score the user has reached
                    val grade = 100f / test.maxScores * testStatistic.userScores
                    // startDate is always 0 and image always null for tests. When the merged
                    // settings have resultValue 3, maxScores is reported as 0, while userScore
                    // still carries the stored score.
                    MaterialListBean(
                            test.id,
                            test.name,
                            image = null,
                            currentTurn = testStatistic.currentTurn,
                            turns = test.turnsCount,
                            startDate = 0,
                            activity = testStatistic.timestamp,
                            order = test.order,
                            status = when {
                                // The attempt check comes first, so a test with currentTurn 0 is
                                // NOT_PASSED_YET whatever its score. Otherwise the grade decides:
                                // maxScores 40 and userScores 30 give a grade of 75, which is
                                // PASSED when percentGood is 70 and FAILED when it is 80.
                                testStatistic.currentTurn == 0 -> MaterialStatus.NOT_PASSED_YET
                                grade >= test.percentGood -> MaterialStatus.PASSED
                                else -> MaterialStatus.FAILED
                            },
                            type = ResultType.Test,
                            isNew = test.isNew,
                            isAvailable = key.isAvailable,
                            hasNewResults = test.isChecked,
                            isChecking = testStatistic.isChecking,
                            maxScores = if (settings.resultValue == 3) 0 else test.maxScores,
                            userScore = testStatistic.userScores
                    )
                }
            }.filter { it.second.isNotEmpty() }.toMap())
        }
    }

    /**
     * Delegates to the statistic provider's getOrCreate; it is called for every test in
     * getLevelMap and also by the presenter.
     */
    fun getTestStatistic(id: Int): TestStatistic = testStatisticProvider.getOrCreate(id)

}
