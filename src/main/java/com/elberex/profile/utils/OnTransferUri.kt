package com.elberex.profile.utils

/**
 * Receives the path of an image picked from the camera or the gallery.
 */
interface OnTransferUri {
    fun onTransfer(path: String?)
}
