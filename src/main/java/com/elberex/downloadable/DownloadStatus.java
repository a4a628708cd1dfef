package com.elberex.downloadable;

/**
 * Where a downloadable stands relative to the download queue.
 */
public enum DownloadStatus {
    NONE, IN_QUEUE, DOWNLOADING, PAUSED, DOWNLOADED
}
