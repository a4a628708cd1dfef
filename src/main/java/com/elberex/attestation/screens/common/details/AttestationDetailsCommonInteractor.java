/*
 * Maps a details screen's item id to its downloadable content and forwards status, progress,
 * download and cancel requests to the context service. Subclasses supply getContentDownloadable. A
 * null result means the item has no content, and each method then falls back to size 0, status
 * NONE, progress 0 or no action. The presenter's progress listener is registered and unregistered
 * through this class.
 */
package com.elberex.attestation.screens.common.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Shared data side of the test and interview details screens: the downloadable pictures of the
 * item and the connection.
 */
public abstract class AttestationDetailsCommonInteractor extends Interactor implements DetailsDownloadsInteractorMiddleware {
    private final IAttestationContextInteractorService contextService;
    protected final AttestationIsNewProvider isNewProvider;
    protected final AttestationSynchronizationService synchronizationService;

    public AttestationDetailsCommonInteractor(IAttestationContextInteractorService contextService,
                                              AttestationIsNewProvider isNewProvider,
                                              AttestationSynchronizationService synchronizationService) {
        this.contextService = contextService;
        this.isNewProvider = isNewProvider;
        this.synchronizationService = synchronizationService;
    }

    /**
     * Null when the item has nothing to download.
     */
    protected abstract TestDownloadable getContentDownloadable(int id);

    public void registerProgressListener(DownloadProgressListener listener) {
        contextService.registerProgressListener(listener);
    }

    public void unregisterProgressListener(DownloadProgressListener listener) {
        contextService.unregisterProgressListener(listener);
    }

    public long getContentSize(int id) {
        TestDownloadable downloadable = getContentDownloadable(id);
        // Returns the downloadable's size, or 0 for an item without content. The details view
        // turns it into megabytes.
        return downloadable == null ? 0 : downloadable.getSize();
    }

    @Override
    public DownloadStatus getContentDownloadStatus(int id) {
        // Each call looks the downloadable up again, so nothing is cached between status, progress
        // and actions.
        TestDownloadable downloadable = getContentDownloadable(id);
        // An item without content reports NONE, the same as content not yet fetched.
        return downloadable == null ? DownloadStatus.NONE : contextService.getDownloadStatus(downloadable);
    }

    @Override
    public int getContentProgress(int id) {
        TestDownloadable downloadable = getContentDownloadable(id);
        // The service is asked for progress only when there is content; otherwise the result is 0.
        return downloadable == null ? 0 : contextService.getActualProgressForDownloadable(downloadable);
    }

    @Override
    public boolean isOnline() {
        return contextService.isOnline();
    }

    @Override
    public void download(int id) {
        TestDownloadable downloadable = getContentDownloadable(id);
        // Requests for an item without content are dropped without notice; cancelDownload below
        // does the same.
        if (downloadable != null) {
            contextService.download(downloadable);
        }
    }

    @Override
    public void cancelDownload(int id) {
        TestDownloadable downloadable = getContentDownloadable(id);
        if (downloadable != null) {
            contextService.cancelDownload(downloadable);
        }
    }
}
