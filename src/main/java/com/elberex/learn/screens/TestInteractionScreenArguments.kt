/*
 * Carries the material id, the interaction id and the caller's screen name to a test interaction
 * screen.
 */
package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

class TestInteractionScreenArguments(val materialId: Int,
                                     val interactionId: Int,
                                     val fromScreen: String) : ScreenArguments {
}
