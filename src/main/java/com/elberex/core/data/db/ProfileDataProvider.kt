/*
 * Reads and writes ProfileDataBean rows keyed by Int through the inherited DaoExtender methods.
 * dropData clears every stored row.
 */
package com.elberex.core.data.db

import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.objectstore.DaoExtender
import java.sql.SQLException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileDataProvider @Inject
@Throws(SQLException::class)
constructor(daoProvider: ProfileDaoProvider) : DaoExtender<Int, ProfileDataBean>(daoProvider, ProfileDataBean::class.java) {

    fun dropData() {
        try {
            deleteAll()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }
}
