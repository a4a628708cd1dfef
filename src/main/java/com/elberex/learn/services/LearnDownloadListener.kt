package com.elberex.learn.services

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus

/**
 * Implementations are notified per training each time its download status changes.
 */
interface LearnDownloadListener {
    /**
     * Issued when training download is changed.
     * @param training Training, to which status changes.
     * @param downloadStatus New downloadStatus.
     */
    fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus)
}
