/*
 * Answers whether app modules are enabled, using the module list from the configuration manager.
 * Every query first re-reads the configuration, and the cached list is replaced only when the new
 * updatedAt is newer. The answer is the available flag of the first entry whose key matches.
 * Numeric module ids are turned into keys through a fixed table, and any id outside that table
 * gives a null key and so returns false.
 */
package com.elberex.services

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.data.ConfigurationBean
import com.elberex.modules.Module

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ModuleAvailabilityProviderImpl @Inject constructor(
    private val configurationManager: ConfigurationManager,
) : ModuleAvailabilityProvider {

    private var updatedAt = 0L
    private var modules: List<ConfigurationBean.ConfigurationModule> = ArrayList()

    init {
        getModules()
    }

    /**
     * A null configuration clears the cache and resets updatedAt to 0, so the next configuration
     * with any positive updatedAt is taken. A configuration with an equal or older updatedAt
     * leaves the cached list untouched.
     */
    private fun getModules(): List<ConfigurationBean.ConfigurationModule> {
        val configuration = configurationManager.getConfigurationBean()
        if (configuration != null) {
            if (configuration.updatedAt > updatedAt) {
                modules = configuration.modules
                updatedAt = configuration.updatedAt
            }
        } else {
            modules = ArrayList()
            updatedAt = 0L
        }
        return modules
    }

    override fun isModuleAvailable(module: Module): Boolean {
        getModules().forEach {
            // The key is recomputed for each entry. A module whose id has no key, or an empty
            // list, yields false.
            val moduleKey = getModuleKey(module.getId())
            if (moduleKey != null && moduleKey == it.key) return it.available
        }
        return false
    }

    override fun isModuleAvailable(moduleId: Int): Boolean =
        isModuleAvailable(getModuleKey(moduleId))

    override fun isModuleAvailable(moduleKey: String?): Boolean {
        getModules().forEach {
            if (moduleKey != null && moduleKey == it.key) return it.available
        }
        return false
    }

    override fun getModuleKey(moduleId: Int): String? =
        when (moduleId) {
            43781 -> "infos"
            1488 -> "certificates"
            43783 -> "trainings"
            43784 -> "discovers"
            43944 -> "results"
            3122018 -> "events"
            43780 -> "evaluations"
            43844 -> "team"
            43800 -> "achievements"
            19032019 -> "competencies"
            290319 -> "kpi"
            20032019 -> "personal_data"
            43792 -> "messages"
            43786 -> "dashboard"
            else -> null
        }
}
