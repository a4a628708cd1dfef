package com.elberex.attestation.data.providers

import com.elberex.attestation.data.beans.AttestationIsNewBean
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject

/**
 * Tests and interviews the user has opened since the last send of is-new marks.
 */
class AttestationIsNewProvider @Inject constructor(
    @AttestationDao
    daoProvider: DaoProvider
) :
    DaoExtender<Int, AttestationIsNewBean>(daoProvider, AttestationIsNewBean::class.java) {

    fun addTest(id: Int) {
        addObject(AttestationIsNewBean(TESTS, id))
    }

    fun addInterview(id: Int) {
        addObject(AttestationIsNewBean(INTERVIEWS, id))
    }

    /**
     * One IsNewDto per type that has stored ids; empty when none or the query fails.
     */
    fun getChanges(): List<IsNewDto> {
        return try {
            dao.queryForAll().groupBy { it.type ?: TESTS }.map { IsNewDto(it.key, it.value.map { bean -> bean.id }) }
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }
    }

    companion object {
        const val TESTS = "tests"
        const val INTERVIEWS = "interviews"
    }
}
