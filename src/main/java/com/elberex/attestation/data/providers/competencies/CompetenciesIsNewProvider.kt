/*
 * Keeps is-new marks for competency tests as CompetenciesIsNewBean rows stored through the
 * DaoExtender base, each tagged with TESTS. getChangedIsNew gathers the ids of every stored row
 * into one IsNewDto.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.beans.competencies.CompetenciesIsNewBean
import com.elberex.attestation.data.providers.AttestationDao
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject

class CompetenciesIsNewProvider @Inject constructor(
    @AttestationDao
    daoProvider: DaoProvider
) :
    DaoExtender<Int, CompetenciesIsNewBean>(daoProvider, CompetenciesIsNewBean::class.java) {

    /**
     * Reads all rows with no filter. An empty table or a SQLException gives an empty list;
     * otherwise it gives one entry, such as TESTS with ids [3, 7].
     */
    fun getChangedIsNew(): List<IsNewDto> {
        val result = ArrayList<IsNewDto>()
        try {
            val new = dao.queryBuilder().query()
            if (new.size > 0) {
                val ids = new.map { it.id }
                result.add(IsNewDto(TESTS, ids))
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return result
    }

    fun addCompetencies(id: Int) {
        addObject(CompetenciesIsNewBean(TESTS, id))
    }

    companion object {
        const val TESTS = "tests"
        const val TESTS_PATH = "competencies/tests"
    }
}
