/*
 * Registers the gift store as a module with a fixed id and contributes its module description to
 * injection. build sets nothing up.
 */
package com.elberex.gift_store

import android.content.Context
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.feather.Provides
import com.elberex.gift_store.screens.GiftStoreModuleDescription
import com.elberex.modules.ModuleArguments
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer

/**
 * The gift store: a shop where the user spends points on gifts from the company's catalogue.
 */
class GiftStoreModule(
        router: GiftStoreRouter,
        assembly: Assembly,
        appEventBus: AppEventBus
) : ElberexModule<GiftStoreRouter, ModuleArguments>(router, assembly, appEventBus) {

    override fun build() {
    }

    override fun getId(): Int = MODULE_ID

    override fun getDependencies(): DependencyContainer = object : DependencyContainer {
        @Provides
        fun moduleDescription(@AppContext context: Context, configurationManager: ConfigurationManager) =
                GiftStoreModuleDescription(context, configurationManager, newMaterialCounterProvider)
    }

    companion object {
        const val LINK_SHOP = "shop"
        /**
         * getId returns this constant as the module's id.
         */
        const val MODULE_ID = 16072018
    }
}
