/*
 * Carries the id of the user that the award and warn actions apply to.
 */
package com.elberex.myteam.screens.fabs

import com.elberex.screens.ScreenArguments

class FabsArg(
    val userId: Int
) : ScreenArguments
