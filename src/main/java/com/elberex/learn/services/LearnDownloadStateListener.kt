/*
 * Declares what the download middleware needs from its screen: showing a state with size, progress
 * and a video flag, and showing dialogs and toasts whose callbacks carry out confirmed actions.
 */
package com.elberex.learn.services

interface LearnDownloadStateListener {
    fun setDownloadStatus(status: LearnDownloadState, size: String = "", progress: Int = 0,
                          hasVideo: Boolean = false)

    fun downloadDialog(id: Int, callback: () -> Unit)

    fun showQualityChooseDialog(sdSizeWithPdf: Long, hdSizeWithPdf: Long, callback: (Boolean) -> Unit)

    fun showNoNetworkToast()

    fun showNoFreeSpaceToast()

    fun removeTrainingDialog(callback: () -> Unit)

    fun setDownloadSizeText(sdSize: Long)

    fun downloadCancelDialog(id: Int, name: String, callback: () -> Unit)
}
