package com.elberex.attestation.data.providers

import com.elberex.attestation.data.beans.AttestationIsCheckedBean
import com.elberex.core.services.isnew.IsCheckedDto
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject

/**
 * Tests whose checked results the user has seen since the last send of is-checked marks.
 */
class AttestationIsCheckedProvider @Inject constructor(
    @AttestationDao
    daoProvider: DaoProvider
) :
    DaoExtender<Int, AttestationIsCheckedBean>(daoProvider, AttestationIsCheckedBean::class.java) {

    fun addTest(id: Int) {
        addObject(AttestationIsCheckedBean(TESTS, id))
    }

    /**
     * One IsCheckedDto with every stored id; empty when none or the query fails.
     */
    fun getChanges(): List<IsCheckedDto> {
        return try {
            val ids = dao.queryForAll().map { it.id }
            if (ids.isEmpty()) ArrayList() else listOf(IsCheckedDto(TESTS, ids))
        } catch (e: SQLException) {
            e.printStackTrace()
            ArrayList()
        }
    }

    companion object {
        const val TESTS = "tests"
    }
}
