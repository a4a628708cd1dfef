package com.elberex.attestation.screens;

import com.elberex.downloadable.DownloadStatus;

/**
 * The data side of a details screen's content download.
 */
public interface DetailsDownloadsInteractorMiddleware {
    DownloadStatus getContentDownloadStatus(int id);

    int getContentProgress(int id);

    boolean isOnline();

    void download(int id);

    void cancelDownload(int id);
}
