/*
 * Loads interview levels and their interviews from local providers and turns them into
 * MaterialLevel keys mapped to MaterialListBean lists for the interview list screen. It also
 * starts a synchronization with a listener that does nothing. Each interview's completion status
 * and timestamp come from its statistic record. The result is a Single, so no provider is queried
 * until someone subscribes.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewLevel
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.screens.common.list.AttestationMainCommonInteractor
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.data.user.MaterialLevel
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener

import io.reactivex.Single

import javax.inject.Inject

class InterviewInteractor @Inject constructor(
        testProvider: TestProvider,
        private val interviewLevelProvider: InterviewLevelProvider,
        private val interviewsProvider: InterviewProvider,
        private val interviewStatisticProvider: InterviewStatisticProvider,
        private val attestationSynchronizationService: AttestationSynchronizationService,
        networkStateProvider: NetworkStateProvider,
        provider: CompetenciesProvider)
    : AttestationMainCommonInteractor(testProvider, interviewsProvider, networkStateProvider, provider) {

    fun sync() {
        attestationSynchronizationService.sync(EmptyUpdateListener())
    }

    /**
     * All provider reads run inside Single.create on the subscribing thread; an exception thrown
     * there reaches the subscriber as an error instead of a value.
     */
    fun getInterviewData(): Single<Map<MaterialLevel, List<MaterialListBean>>> {
        return Single.create { emitter ->
            val data: Map<InterviewLevel<*>, List<Interview>> = interviewLevelProvider.getListOrdered().flatMap { interviewLevel ->
                val list = interviewsProvider.getListByLevelId(interviewLevel.id)
                // Each level yields exactly one pair, and toMap keeps the order from
                // getListOrdered; a level equal to an earlier one would replace that entry.
                sequenceOf(interviewLevel to list)
            }.toMap()

            val materialsByLevel: List<Pair<MaterialLevel, List<MaterialListBean>>> = data.map { entry ->
                val key = entry.key
                // The level's id, name, order and update time are copied across unchanged.
                val materialLevel = MaterialLevel(key.id, key.name, key.order, true, key.updatedAt)
                val materialListBean = entry.value.map { interview ->
                    val interviewStatistic = getInterviewStatistic(interview.id)
                    // A completed statistic maps to PASSED; anything else, including a fresh
                    // record, maps to NOT_PASSED_YET.
                    val status = if (interviewStatistic.completed) {
                        MaterialStatus.PASSED
                    } else {
                        MaterialStatus.NOT_PASSED_YET
                    }
                    // Only the id, name, question count, statistic timestamp, order, status and
                    // isNew flag come from data; the item is typed as ResultType.Survey and every
                    // other argument is a fixed literal.
                    MaterialListBean(
                        interview.id,
                        interview.name,
                        null,
                        0,
                        interview.questionCount,
                        0L,
                        interviewStatistic.timestamp,
                        interview.order,
                        status,
                        ResultType.Survey,
                        interview.isNew,
                        true,
                        false,
                        false,
                        0,
                        0
                    )
                }
                materialLevel to materialListBean
            }
            // Levels without interviews are left out
            val filter: List<Pair<MaterialLevel, List<MaterialListBean>>> = materialsByLevel.filter { pair ->
                pair.second.isNotEmpty()
            }
            // toMap on the filtered pairs keeps level order, so a level with two interviews and an
            // empty one yields a one-entry map.
            emitter.onSuccess(filter.toMap())
        }
    }

    fun getInterviewStatistic(interviewId: Int): InterviewStatistic = interviewStatisticProvider.getOrCreate(interviewId)
}
