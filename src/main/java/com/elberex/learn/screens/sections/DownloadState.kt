package com.elberex.learn.screens.sections

import com.elberex.core.utils.FileSizeUtils

/**
 * Sizes of a course's HD and SD downloads, as text for the download button, and the quality
 * chosen.
 */
class DownloadState(hdBytes: Long, sdBytes: Long) {
    val sizeHd: String = FileSizeUtils.readableFileSize(hdBytes)
    val sizeSd: String = FileSizeUtils.readableFileSize(sdBytes)
    /** The SD size in the unit setDownloadSizeText formats, bytes. */
    val sizeSdKb: Long = sdBytes
    var isHd: Boolean = false
}
