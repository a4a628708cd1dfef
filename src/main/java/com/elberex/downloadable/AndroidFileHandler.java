package com.elberex.downloadable;

import android.content.Context;

import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/**
 * The queue's files, under the app's files directory: fetching, checking and deleting them.
 */
public class AndroidFileHandler {
    private final FileDownloader fileDownloader;

    public AndroidFileHandler(OkHttpClient okHttpClient, Context context) {
        fileDownloader = new FileDownloader(okHttpClient, new AndroidSimpleFilesDirNamingRule(context),
                new DownloadLifecycleController.AlwaysActual());
    }

    public Observable<Progress> download(Downloadable downloadable) {
        return fileDownloader.downloadOne(downloadable);
    }

    /**
     * True when every file of the downloadable is on disk.
     */
    public boolean isDownloaded(Downloadable downloadable) {
        for (Downloadable file : FileDownloader.getFiles(downloadable)) {
            if (!new File(fileDownloader.getFilePath(file)).exists()) {
                return false;
            }
        }
        return true;
    }

    public void delete(Downloadable downloadable) {
        for (Downloadable file : FileDownloader.getFiles(downloadable)) {
            new File(fileDownloader.getFilePath(file)).delete();
        }
    }
}
