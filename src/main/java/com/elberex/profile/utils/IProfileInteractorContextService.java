/*
 * Bundles what the profile screens need from outside their module: connectivity checks and control
 * of the training download queue, with per-item status, progress and progress listeners. It also
 * covers file loading as an RxJava Single, image-to-Base64 conversion, free-space and old-device
 * checks, and a navigation drawer refresh. No method exposes an Android type.
 */
package com.elberex.profile.utils;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

import io.reactivex.Single;

/**
 * Profile-module facade over downloads, connectivity and device queries.
 */
public interface IProfileInteractorContextService {
    boolean isOnline();
    boolean isConnectedWifi();
    boolean isConnectedMobile();
    boolean isDownloaded(Downloadable download);
    void downloadTraining(Downloadable downloadable);
    void cancelDownloading(Downloadable download);
    void pauseDownloading();
    Single<String> loadFile(String url);
    void addDownloadProgressListener(DownloadProgressListener listener);
    void removeDownloadProgressListener(DownloadProgressListener listener);
    DownloadStatus getDownloadStatus(Downloadable download);
    boolean downloadIsPaused();
    int getActualProgressForDownloadable(Downloadable download);
    void updateNavigationDrawer();
    <T extends Downloadable> T getDownloadableFromQueue(int index, Class<T> clazz);
    boolean isOldDevice();
    void startDownloading();
    String convertImageToBase64(String url);
    String[] getMenuItems();
    Downloadable getLastDownloadable();
    boolean hasFreeSpace(long bytesRequired);
}
