/*
 * Synchronizes competency tests and their user statistics between local storage and the server as
 * a state handler. Sending pushes changed test ids through the is-new service and then uploads
 * changed statistics one at a time, storing each server reply. A full receive downloads every test
 * and statistic and saves them. An update receive decides which stored tests to delete and which
 * to refetch. It combines the server's updates list with the testChanges held in
 * CompetenciesSyncState. That state is immutable, so the exception-recording methods build copies.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.beans.competencies.CompetenciesUpdateTest
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.dto.statistic.UserAnswerDTO
import com.elberex.attestation.data.response.competencies.CompetenciesSendStatisticBody
import com.elberex.attestation.data.response.competencies.CompetenciesStatisticResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestByIdResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestUpdatesResponse
import com.elberex.attestation.data.response.competencies.CompetenciesUserResult
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.isnew.SendIsNewCompletionListener
import com.elberex.core.services.synchronization.fsm.BaseStateHandler

class CompetenciesStateHandler(
    val eventBus: AppEventBus,
    val storage: CompetenciesSyncStorage,
    val apiService: CompetenciesApiService,
    val isNewService: IsNewService,
) : BaseStateHandler<CompetenciesSyncState>(eventBus) {
    /**
     * Fresh state: nothing sent, empty changes, no errors.
     */
    override fun createPayload(): CompetenciesSyncState = CompetenciesSyncState(false, hashMapOf(), null, null)

    /**
     * Copies every field except the send error, so an already recorded receive error survives; the
     * receive variant below mirrors this.
     */
    override fun createPayloadWithSendException(
        payload: CompetenciesSyncState,
        sendException: Exception?,
    ): CompetenciesSyncState = CompetenciesSyncState(
        payload.isUserResultSended,
        payload.testChanges,
        sendException,
        payload.recieveExeption
    )

    override fun createPayloadWithReceiveException(
        payload: CompetenciesSyncState,
        receiveException: Exception?,
    ): CompetenciesSyncState = CompetenciesSyncState(
        payload.isUserResultSended,
        payload.testChanges,
        payload.sendExeption,
        receiveException
    )

    override fun sendData(payload: CompetenciesSyncState): CompetenciesSyncState {
        val changedTests = storage.getChangedTests()
        // Ids are cleared from storage only when the listener reports them sent, so unsent ids
        // stay marked for a later sync.
        if (changedTests.isNotEmpty()) {
            isNewService.send(
                "competencies/tests",
                changedTests,
                object : SendIsNewCompletionListener {
                    override fun onIdsSent() {
                        storage.clearChangedIsNew(changedTests)
                    }
                }
            )
        }
        // Statistic upload runs whether or not any test ids changed; the payload is returned
        // unchanged.
        sendTestStatistic(payload)
        return payload
    }

    override fun receiveAllData(payload: CompetenciesSyncState): CompetenciesSyncState? {
        // Each result is cast to its response type; an unexpected type throws ClassCastException.
        val testResponse = callAsyncAndWaitCompletion(apiService.testsCall())
        val testResponseTest = testResponse as CompetenciesTestResponse
        val attestationTests = testResponseTest.tests.map { CompetenciesTest(it) }

        val allTestsStatisticCall = callAsyncAndWaitCompletion(apiService.getAllTestsStatisticCall())
        val statisticResponse = allTestsStatisticCall as CompetenciesStatisticResponse
        val testsStatistic = statisticResponse.tests.map { CompetenciesTestStatistic(it) }

        // Both downloads finish before anything is saved, so an exception from the second call
        // leaves storage untouched by this pass.
        saveTests(attestationTests)
        saveTestsStatistic(testsStatistic)
        return null
    }

    override fun receiveUpdates(payload: CompetenciesSyncState): CompetenciesSyncState? {
        // Both maps act as id sets; every stored value is true.
        val updatedTestIds = hashMapOf<Int, Boolean>()
        val deletedTestIds = hashMapOf<Int, Boolean>()
        // Every stored test counts as deleted until the server reports it in the updates list
        mapAllAsDeleted(deletedTestIds)
        mapAllAsUpdated(payload, updatedTestIds, deletedTestIds)
        // Runs after the testChanges step, so any id the server lists leaves the deleted set even
        // if testChanges asked to delete it. Example: stored tests 1, 2, 3; the server lists 1 and
        // 2, and only 2 has a newer timestamp. Test 3 is deleted and test 2 is refetched.
        getUpdatedIdsAndCheckTimestamps(updatedTestIds, deletedTestIds)

        // Deletion runs before refetching, so an id in both sets is removed and then saved again.
        deletedTestIds.forEach {
            storage.deleteTest(it.key)
        }

        if (updatedTestIds.isNotEmpty()) {
            // Tests and then their statistics are requested with the same id list.
            val testsListResponse = callAsyncAndWaitCompletion(apiService.getTestsByIdCall(CompetenciesTestByIdResponse(updatedTestIds.keys.toList())))
            val testsListResponseTest = testsListResponse as CompetenciesTestResponse
            saveTests(testsListResponseTest.tests.map { CompetenciesTest(it) })
            val statisticResponse = callAsyncAndWaitCompletion(apiService.getTestsStatisticCall(CompetenciesTestByIdResponse(updatedTestIds.keys.toList())))
            val statisticResponseTest = statisticResponse as CompetenciesStatisticResponse
            saveTestsStatistic(statisticResponseTest.tests.map { CompetenciesTestStatistic(it) })
        }

        return null
    }

    override fun handleReceiveErrors(payload: CompetenciesSyncState): CompetenciesSyncState? {
        payload.recieveExeption?.printStackTrace()
        return null
    }

    override fun handleSendErrors(payload: CompetenciesSyncState): CompetenciesSyncState? {
        payload.sendExeption?.printStackTrace()
        return null
    }

    /**
     * Ignores the payload and asks only whether storage is empty.
     */
    override fun isLocalDataInvalidOrEmpty(payload: CompetenciesSyncState?): Boolean = storage.isEmpty()

    fun sendTestStatistic(state: CompetenciesSyncState) {
        val changedStatisticList = storage.getChangedStatistic()
        val forSend = hashMapOf<Int, CompetenciesSendStatisticBody>()
        changedStatisticList.forEach { statistic ->
            if (statistic.startTime > 0) {
                val results = mutableListOf<CompetenciesUserResult>()
                statistic.userResults.forEach { result ->
                    val answers = mutableListOf<UserAnswerDTO>()
                    // A checked answer is sent as 1, an unchecked one as 0.
                    result.userAnswers.forEach { answer ->
                        answers += UserAnswerDTO(answer.id, if (answer.checked) 1 else 0)
                    }
                    results += CompetenciesUserResult(result.id, answers)

                }
                // Keyed by statistic id, so a repeated id keeps only the last body.
                forSend += statistic.id to CompetenciesSendStatisticBody(
                    statistic.timestamp,
                    statistic.complitedDate,
                    results
                )
            }
        }
        // One request per statistic; each reply is stored through saveReceivedStatistic before the
        // next request.
        forSend.forEach { (statisticId, body) ->
            val receivedStatisticDTO = callAsyncAndWaitCompletion(apiService.sendTestStatisticCall(statisticId, body)) as CompetenciesSendStatisticDto
            storage.saveReceivedStatistic(statisticId, receivedStatisticDTO)
        }
    }

    fun saveTests(tests: List<CompetenciesTest>) {
        storage.saveTests(tests)
    }

    fun saveTestsStatistic(testsStatistic: List<CompetenciesTestStatistic>) {
        storage.saveStatistic(testsStatistic)
    }

    fun getUpdatedIdsAndCheckTimestamps(updatedTestIds: HashMap<Int, Boolean>, deletedTestIds: HashMap<Int, Boolean>) {
        val response = callAsyncAndWaitCompletion(apiService.updatesCall())
        val responseTest = response as CompetenciesTestUpdatesResponse
        val updates: List<CompetenciesUpdateTest> = responseTest.tests.map { CompetenciesUpdateTest(it) }

        updates.forEach {
            deletedTestIds.remove(it.id)

            // A newer timestamp or a newer updatedAt than the stored value marks the test for
            // refetch; equal values do not.
            if (it.timestamp > storage.getTimestamp(it.id)) {
                updatedTestIds[it.id] = true
            }
            if (it.updatedAt > storage.getTestUpdateAt(it.id)) {
                updatedTestIds[it.id] = true
            }
        }

    }

    /**
     * Seeds the deleted set with every stored test id; getUpdatedIdsAndCheckTimestamps later
     * removes the ones the server still lists.
     */
    fun mapAllAsDeleted(deletedTestIds: HashMap<Int, Boolean>) {
        storage.testProvider.getTests().forEach {
            deletedTestIds[it.id] = true
        }
    }

    /**
     * Null testChanges adds nothing; one entry can land in both sets.
     */
    fun mapAllAsUpdated(syncState: CompetenciesSyncState, updatedTestIds: HashMap<Int, Boolean>, deletedTestIds: HashMap<Int, Boolean>) {
        syncState.testChanges?.let { map ->
            map.forEach {
                if (it.value.isNeedUpdate) {
                    updatedTestIds[it.key] = true
                }
                if (it.value.isNeedDelete) {
                    deletedTestIds[it.key] = true
                }
            }
        }
    }

    override fun onCancel() {
    }
}
