/*
 * Describes the gift store module to the shared module base. Its id and module name come from
 * GiftStoreModule constants, and its icon is the shop drawer drawable. Its default title is read
 * from string resources through the context that the base class holds.
 */
package com.elberex.gift_store.screens

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import com.elberex.gift_store.GiftStoreModule
import com.elberex.gift_store.R
import javax.inject.Inject

class GiftStoreModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = GiftStoreModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_shop

    override fun getModuleName(): String = GiftStoreModule.LINK_SHOP

    override fun getDefaultTitle(): String = context.getString(R.string.giftstore_section_title)
}
