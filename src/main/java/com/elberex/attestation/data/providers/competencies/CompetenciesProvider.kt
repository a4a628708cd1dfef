/*
 * Serves competency tests from local storage through the DaoExtender dao, and each query sorts by
 * the order column. The currentTurn column splits the tests: zero means not yet taken, and above
 * zero means finished. The count, available and finished queries share this split. setIsNew
 * changes one column in place, by id.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject

class CompetenciesProvider @Inject constructor(
    @AttestationDao
    daoProvider: DaoProvider
) :
    DaoExtender<Int, CompetenciesTest>(daoProvider, CompetenciesTest::class.java) {

    /**
     * Catches any Exception, not only SQLException, and returns 0 without printing anything.
     */
    fun getNewCompetenciesCount(): Int {
        return try {
            dao.queryBuilder()
                .orderBy("order", true)
                .where()
                .eq("currentTurn", 0)
                .countOf()
                .toInt()
        } catch (ex: Exception) {
            0
        }
    }

    /**
     * On a SQLException the stack trace is printed and an empty list is returned, as in the two
     * filtered queries below.
     */
    fun getTests(): List<CompetenciesTest> {
        return try {
            dao.queryBuilder()
                .orderBy("order", true)
                .query()
        } catch (ec: SQLException) {
            ec.printStackTrace()
            ArrayList()
        }
    }

    fun getAvailabilityTests(): List<CompetenciesTest> {
        return try {
            dao.queryBuilder()
                .orderBy("order", true)
                .where()
                .eq("currentTurn", 0)
                .query()
        } catch (ec: SQLException) {
            ec.printStackTrace()
            ArrayList()
        }
    }

    fun getFinishedTests(): List<CompetenciesTest> {
        return try {
            dao.queryBuilder()
                .orderBy("order", true)
                .where()
                .gt("currentTurn", 0)
                .query()
        } catch (ec: SQLException) {
            ec.printStackTrace()
            ArrayList()
        }
    }

    /**
     * Rewrites only the isNew column of the row whose id matches. An unknown id updates nothing,
     * and errors are only printed.
     */
    fun setIsNew(testId: Int, isNew: Boolean) {

        try {
            val builder = dao.updateBuilder()
                .updateColumnValue("isNew", isNew)
            builder.where().idEq(testId)
            builder.update()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }
}
