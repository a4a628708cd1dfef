/*
 * Declares the access code module, built from an injected router, assembly and event bus. It
 * reports a fixed id and hands out a fresh AccessCodeDependencies container, while its build and
 * pre-start hooks do nothing.
 */
package com.elberex.common.modules

import com.elberex.core.events.AndroidAppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.accesscode.modules.AccessCodeRouter
import com.elberex.modules.ModuleArguments
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.screens.routing.RouterWrapper
import javax.inject.Inject

class AccessCodeModule @Inject constructor(router: AccessCodeRouter, assembly: Assembly, eventBus: AndroidAppEventBus
) : ElberexModule<AccessCodeRouter, ModuleArguments?>(router as RouterWrapper?, assembly as Assembly, eventBus) {

    /**
     * Both this hook and beforeStart are left empty, so no setup runs at either step.
     */
    override fun build() {}
    override fun getDependencies(): DependencyContainer
        = AccessCodeDependencies()

    override fun getId(): Int
        = MODULE_ID

    override fun beforeStart() {}
    companion object{
        const val MODULE_ID: Int = 5012018
        const val PREVIUS_SCREEN : String = "PREVIUS_SCREEN"
    }

}
