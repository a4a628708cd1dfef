/*
 * Lists what the info screens may ask of the platform: network state, the download queue and its
 * progress events, one-off file loading, free storage, and the fixed screenshot, favorites and
 * certificate categories. Screens depend on this contract rather than on the Android-backed class.
 */
package com.elberex.info.services;

import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;

import io.reactivex.Single;

public interface InfoContextInteractorServiceInterface {
    String getScreenshotsFolder();
    boolean isOnline();
    boolean isDownloaded(String url, long size);
    void downloadCategory(CategoryDownloadable downloadable);
    void cancelDownloading(CategoryDownloadable downloadable);
    void pauseDownloading();
    InfoCategoryBean getScreenshotCategory();
    InfoCategoryBean getFavoritesCategory();
    InfoCategoryBean getCertificatesCategory();
    DownloadStatus getDownloadStatus(Downloadable downloadable);
    /**
     * The Single emits a local file path once the file is already present or has been downloaded
     * and moved into place.
     */
    Single<String> loadFile(String url, long size);
    void addDownloadProgressListener(DownloadProgressListener listener);
    void removeDownloadProgressListener(DownloadProgressListener listener);
    void checkFileBeforeRemove(String path);
    int getActualProgressForDownloadable(Downloadable downloadable);
    boolean isDownloadablePaused();
    boolean hasFreeSpace(long range);
    void startDownload();
    Downloadable getLastDownloadable();
}
