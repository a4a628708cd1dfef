/*
 * Contract the details interactors use to check connectivity and free space, and to start, cancel
 * and follow downloads of a Downloadable. Progress reaches callers through registered listeners.
 */
package com.elberex.attestation.data.services;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

/**
 * Downloads and connectivity for the attestation details screens.
 */
public interface IAttestationContextInteractorService {
    boolean isOnline();

    boolean hasFreeSpace(long bytes);

    DownloadStatus getDownloadStatus(Downloadable downloadable);

    /**
     * The details view prints this value followed by a percent sign.
     */
    int getActualProgressForDownloadable(Downloadable downloadable);

    void download(Downloadable downloadable);

    void cancelDownload(Downloadable downloadable);

    void registerProgressListener(DownloadProgressListener listener);

    void unregisterProgressListener(DownloadProgressListener listener);
}
