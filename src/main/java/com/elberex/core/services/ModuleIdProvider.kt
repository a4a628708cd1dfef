package com.elberex.core.services

/**
 * Ids of the modules that other modules open.
 */
interface ModuleIdProvider {
    val ratingModuleId: Int
    val resultsModuleId: Int
}
