/*
 * Holds the learn module's launch options: an id defaulting to 0, a flag for skipping the home
 * screen and an optional action string, with named action values in the companion.
 */
package com.elberex.learn

import com.elberex.modules.ModuleArguments

class LearnModuleArguments(
        val id: Int = 0,
        val isSkipHomeScreen: Boolean = false,
        val action: String? = null
) : ModuleArguments {
    companion object {

        const val ACTION_MAIN = "main"
        const val ACTION_DETAILS = "id"
        const val ACTION_CATEGORY = "category"
        const val ACTION_FINAL_TEST = "final-test"

    }
}
