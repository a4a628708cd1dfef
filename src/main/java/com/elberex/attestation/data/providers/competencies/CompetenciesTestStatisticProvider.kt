/*
 * Keeps per-test statistics keyed by test id and creates rows on demand. It also counts and lists
 * the rows whose changed flag is set.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject

class CompetenciesTestStatisticProvider @Inject constructor(
    @AttestationDao
    daoProvider: DaoProvider
) :
    DaoExtender<Int, CompetenciesTestStatistic>(daoProvider, CompetenciesTestStatistic::class.java) {

    /**
     * A missing row is created with the test id as its key and stored at once, so a second call
     * for the same id returns the stored row.
     */
    fun getOrCreate(testId: Int): CompetenciesTestStatistic {
        var statistic = getObject(testId)
        if (statistic == null) {
            statistic = CompetenciesTestStatistic().apply {
                id = testId
            }
            statistic?.let { addObject(it) }
        }
        return statistic
    }

    fun hasStatistic(): Boolean {
        return try {
            dao.queryBuilder()
                .where()
                .eq("changed", true)
                .countOf() > 0
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Uses the same filter as hasStatistic, but a SQLException reaches the caller instead of being
     * printed.
     */
    fun getChangedElements(): List<CompetenciesTestStatistic> {
        return dao.queryBuilder()
            .where()
            .eq("changed", true)
            .query()
    }
}
