/*
 * Describes the tests and interviews module to the shared description base: its id, icon,
 * configuration name and localized default title.
 */
package com.elberex.attestation

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * Tests and interviews module (43780), configuration key "evaluations".
 */
class AttestationModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    /**
     * Same id as AttestationModule, which links the description to its module.
     */
    override fun getId(): Int = AttestationModule.MODULE_ID

    override fun getDrawable(): Int {
        return R.drawable.ic_test_with_padding
    }

    /**
     * The name under which the configuration lists this module.
     */
    override fun getModuleName(): String = "evaluations"

    override fun getDefaultTitle(): String {
        return context.getString(R.string.attestation_section_title)
    }
}
