/*
 * Supplies the profile database, named profile_db at version 2, to injected code. It registers
 * only the ProfileDataBean table with AndroidDaoProvider, and the injector keeps one instance.
 */
package com.elberex.core.data.db

import android.content.Context
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.objectstore.AndroidDaoProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileDaoProvider @Inject constructor(context: Context)
    : AndroidDaoProvider(context, DB_NAME, null, DB_VERSION) {

    override fun getTables() = arrayOf<Class<*>>(ProfileDataBean::class.java)

    companion object {
        private const val DB_VERSION = 2
        private const val DB_NAME = "profile_db"
    }
}
