package com.elberex.attestation.data.services;

import android.os.Environment;
import android.os.StatFs;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Attestation downloads through the shared download binder; its events reach the listeners
 * registered here.
 */
public class AttestationContextInteractorService implements IAttestationContextInteractorService {
    private final DownloadServiceBinder binder;
    private final NetworkStateProvider networkStateProvider;
    private final List<DownloadProgressListener> progressListeners = new ArrayList<>();

    @Inject
    public AttestationContextInteractorService(DownloadServiceBinder binder, NetworkStateProvider networkStateProvider) {
        this.binder = binder;
        this.networkStateProvider = networkStateProvider;
        binder.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onStart(download);
            }

            @Override
            public void onComplete(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onComplete(download);
            }

            @Override
            public void onStop(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onStop(download);
            }

            @Override
            public void onProgress(Downloadable download, int progress) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onProgress(download, progress);
            }

            @Override
            public void onRemove(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onRemove(download);
            }

            @Override
            public void onError(Downloadable download, Throwable throwable) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onError(download, throwable);
            }
        });
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean hasFreeSpace(long bytes) {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() > bytes;
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return binder.getActualProgress(downloadable);
    }

    /**
     * A paused queue resumes; a new download joins the queue, which starts when it was empty.
     */
    @Override
    public void download(Downloadable downloadable) {
        DownloadStatus status = binder.getStatus(downloadable);
        if (status == DownloadStatus.PAUSED) {
            binder.start();
        } else if (status == DownloadStatus.NONE) {
            binder.addDownloadable(downloadable);
            if (binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    /**
     * Takes the content out of the queue, or deletes it once downloaded.
     */
    @Override
    public void cancelDownload(Downloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public void registerProgressListener(DownloadProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void unregisterProgressListener(DownloadProgressListener listener) {
        progressListeners.remove(listener);
    }
}
