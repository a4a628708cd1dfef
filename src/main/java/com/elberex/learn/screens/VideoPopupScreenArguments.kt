/*
 * Carries the interaction id, the material id, a title and the material title to a video popup
 * screen.
 */
package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

class VideoPopupScreenArguments(val interactionId: Int,
                                val materialId: Int,
                                val title: String,
                                val materialTitle:String):
ScreenArguments
