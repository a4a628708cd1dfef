/*
 * Module arguments naming the profile tab, each tab tied to an int.
 */
package com.elberex.core.screens.profile

import com.elberex.modules.ModuleArguments

class ProfileModuleArguments(val profileTab: ProfileTab) : ModuleArguments {


    enum class ProfileTab(val value: Int) {
        PROGRESS(0),
        DATA(1);

        companion object {
            /**
             * Maps an int back to a tab; unknown values such as 5 fall back to PROGRESS.
             */
            fun valueIntOf(value: Int) = when(value) {
                PROGRESS.value -> PROGRESS
                DATA.value -> DATA
                else -> PROGRESS
            }
        }
    }
}
