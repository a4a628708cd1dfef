/*
 * Contract that looks up a module description by string key. The result is nullable.
 */
package com.elberex.core.services

import com.elberex.core.module.ElberexModuleDescription

interface ModuleDescriptionProvider{
    fun getModuleDescription(moduleKey: String): ElberexModuleDescription?
}
