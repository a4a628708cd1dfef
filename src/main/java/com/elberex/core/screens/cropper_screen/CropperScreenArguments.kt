/*
 * Holds the image path and the callback that the cropper screen receives.
 */
package com.elberex.core.screens.cropper_screen

import com.elberex.screens.ScreenArguments

class CropperScreenArguments(
        val path: String,
        val callback: CropperScreenCallback
) : ScreenArguments
