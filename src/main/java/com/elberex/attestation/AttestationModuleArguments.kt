/*
 * Entry request read by handleModuleArguments: category, action, item id and whether to skip home.
 */
package com.elberex.attestation

import com.elberex.modules.ModuleArguments

class AttestationModuleArguments(
    val id: Int,
    val category: String,
    val action: String,
    val isSkipHomeScreen: Boolean
) : ModuleArguments{
    companion object {
        const val ACTION_MAIN = "main"
        const val ACTION_DETAILS = "show"
    }
}
