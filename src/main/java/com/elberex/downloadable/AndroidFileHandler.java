package com.elberex.downloadable;

import android.content.Context;

import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /**
     * Deletes the files of the downloadable less those that one of the others uses too.
     */
    public void delete(Downloadable downloadable, List<? extends Downloadable> others) {
        Set<String> kept = new HashSet<>();
        for (Downloadable other : others) {
            for (Downloadable file : FileDownloader.getFiles(other)) {
                kept.add(fileDownloader.getFilePath(file));
            }
        }
        for (Downloadable file : FileDownloader.getFiles(downloadable)) {
            if (!kept.contains(fileDownloader.getFilePath(file))) {
                new File(fileDownloader.getFilePath(file)).delete();
            }
        }
    }
}
