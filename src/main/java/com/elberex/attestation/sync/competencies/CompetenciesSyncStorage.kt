/*
 * Puts the three competencies providers behind one object, which the synchronization state handler
 * gets as its storage. Tests are read, saved and deleted through the test provider. Per-test
 * statistics go through the statistic provider, and changed "is new" marks through the is-new
 * provider. The class keeps no state beyond these references, so each call goes straight to a
 * provider and works on the data as it stands at that moment.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesStatisticItem
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.core.services.isnew.IsNewDto

class CompetenciesSyncStorage(val testProvider: CompetenciesProvider,
                              val testStatisticProvider: CompetenciesTestStatisticProvider,
                              private val isNewProvider: CompetenciesIsNewProvider) {

    fun isNewProvider(): CompetenciesIsNewProvider {
        return isNewProvider
    }

    fun getChangedTests(): List<IsNewDto> {
        return isNewProvider.getChangedIsNew()
    }

    /**
     * Deletes each id of each given entry from the is-new provider, so an empty list, or entries
     * with no ids, deletes nothing.
     */
    fun clearChangedIsNew(tests: List<IsNewDto>) {
        for (element in tests) {
            val ids = element.ids
            for (id in ids) {
                isNewProvider.deleteObject(id)
            }
        }
    }

    fun deleteTest(id: Int) {
        testProvider.deleteObject(id)
    }

    fun getTimestamp(id: Int): Long {
        // Because of getOrCreate, a test with no stored statistic still yields a timestamp, the
        // one a newly created statistic holds.
        val statistic = testStatisticProvider.getOrCreate(id)
        return statistic.timestamp
    }

    fun getTestUpdateAt(id: Int): Long {
        val test = testProvider.getObject(id)
        // A test that is not stored gives -1, which compares lower than any non-negative update
        // time.
        return test?.updatedAt ?: -1
    }

    fun saveTests(tests: List<CompetenciesTest>) {
        testProvider.addList(tests)
    }

    fun saveStatistic(statistics: List<CompetenciesTestStatistic>) {
        testStatisticProvider.addList(statistics)
    }

    fun saveReceivedStatistic(id: Int, dto: CompetenciesSendStatisticDto) {
        // The received values overwrite the local record, and changed is set to false before
        // saving, marking the local copy as matching what was received.
        val test = testStatisticProvider.getOrCreate(id)
        // Each received competency is wrapped in a new CompetenciesStatisticItem, and the new list
        // replaces the old one rather than merging with it.
        test.competencies = ArrayList(dto.competencies.map {
            CompetenciesStatisticItem(it)
        })
        test.percent = dto.percent
        test.changed = false

        testStatisticProvider.addObject(test)
    }

    fun getStatistic(): List<CompetenciesTestStatistic> {
        return testStatisticProvider.list
    }

    fun getChangedStatistic(): List<CompetenciesTestStatistic> {
        return testStatisticProvider.getChangedElements()
    }

    fun isEmpty(): Boolean {
        // Emptiness is judged only by the stored tests; statistics and is-new marks are not
        // checked.
        return testProvider.getTests().isEmpty()
    }

}
