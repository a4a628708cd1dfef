/*
 * Carries the interaction id and the caller's screen name to the interaction video screen.
 */
package com.elberex.learn.screens.interaction.video

import com.elberex.screens.ScreenArguments

class InteractionVideoScreenArguments(val interactionId: Int,
                                      val fromScreen: String) : ScreenArguments {
}
