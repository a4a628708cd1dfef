/*
 * Device services for the discover video screen. Network state and network listeners go through
 * the injected provider, while file, storage and OS-version checks read the device directly. Every
 * download member of the learn player's contract answers as if nothing were queued or downloaded,
 * and does nothing when asked to act.
 */
package com.elberex.discover.services;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.FileUtils;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

/**
 * Device services of the discover videos. The videos are streamed, never downloaded, so the
 * learn player's download members report nothing downloaded and do nothing.
 */
public class DiscoverContextInteractorService extends ContextInteractorService implements IDiscoverContextInteractorService {

    /**
     * This one provider serves both the online check and listener registration, so both always see
     * the same network state.
     */
    private final NetworkStateProvider networkStateProvider;

    public DiscoverContextInteractorService(Context context, NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
    }

    @Override
    public void addNetworkListener(NetworkStateListener listener) {
        networkStateProvider.addListener(listener);
    }

    @Override
    public void removeNetworkListener(NetworkStateListener listener) {
        networkStateProvider.removeListener(listener);
    }

    @Override
    public boolean isFileExistAndFull(String path, long size) {
        return FileUtils.isFileExistAndFull(getContext(), path, size);
    }

    @Override
    public boolean isOldDevice() {
        // This is true up to API 15 inclusive.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public boolean isOreoDevice() {
        // API 26 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean hasFreeSpace(long bytesRequired) {
        // Free bytes on the data partition are compared strictly, so having exactly bytesRequired
        // free returns false. getAvailableBytes needs API 18.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() > bytesRequired;
    }

    @Override
    public void registerDownloadProgressListener(DownloadProgressListener listener) {
    }

    @Override
    public void unregisterDownloadProgressListener(DownloadProgressListener listener) {
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        // This is always NONE, so the player never sees a queued, paused or downloaded video here.
        return DownloadStatus.NONE;
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return 0;
    }

    @Override
    public TrainingDownloadable getDownloadableFromQueue(int trainingId) {
        // No training is ever queued here, so callers get null.
        return null;
    }

    @Override
    public void downloadTraining(TrainingDownloadable downloadable) {
    }

    @Override
    public void cancelDownload(TrainingDownloadable downloadable) {
    }

    @Override
    public void removeTraining(TrainingDownloadable downloadable) {
    }

    @Override
    public boolean isTrainingLoaded(TrainingDownloadable downloadable) {
        // Nothing is stored locally, so no training counts as loaded.
        return false;
    }

    @Override
    public void saveScreenshot(Object screenshot) {
    }
}
