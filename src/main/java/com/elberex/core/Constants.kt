/*
 * Holds shared action strings and alpha levels on the 0 to 255 scale.
 */
package com.elberex.core

object Constants {

    const val UPDATE_MENU = "com.elberex.menu.update"

    const val LOGIN = "com.elberex.login"
    const val LOGOUT = "com.elberex.logout"

    /**
     * Truncated with toInt, so 25.5 becomes 25, while the next two give 51 and 102.
     */
    const val ALPHA_10 = (255 * 0.1).toInt()
    const val ALPHA_20 = (255 * 0.2).toInt()
    const val AlPHA_40 = (255 * 0.4).toInt()

}
