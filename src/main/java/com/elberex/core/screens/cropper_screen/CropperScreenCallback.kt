/*
 * Callback whose onCropped method receives a path string.
 */
package com.elberex.core.screens.cropper_screen

interface CropperScreenCallback {
    fun onCropped(path: String)
}
