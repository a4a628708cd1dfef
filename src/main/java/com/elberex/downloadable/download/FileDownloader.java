package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.Progress;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/**
 * Downloads a downloadable and its inner content, one file after another, outside any queue.
 */
public class FileDownloader {
    private static final long BUFFER_SIZE = 8192;

    protected final OkHttpClient okHttpClient;
    protected final NamingRule namingRule;
    private final DownloadLifecycleController controller;

    public FileDownloader(OkHttpClient okHttpClient, NamingRule namingRule, DownloadLifecycleController controller) {
        this.okHttpClient = okHttpClient;
        this.namingRule = namingRule;
        this.controller = controller;
    }

    public String getFilePath(Downloadable downloadable) {
        return namingRule.getFilenameFromDownloadable(downloadable);
    }

    /**
     * Emits the progress of each file in turn and completes when all of them are on disk.
     */
    public Observable<Progress> downloadOne(Downloadable downloadable) {
        return Observable.fromIterable(getFiles(downloadable))
                .concatMap(file -> createDownloadableSource(downloadable, file));
    }

    protected DownloadObservable createDownloadableSource(Downloadable downloadable, Downloadable apiFileDownloadable) {
        return new DownloadObservable(downloadable, apiFileDownloadable, okHttpClient, BUFFER_SIZE, namingRule, controller);
    }

    /**
     * The downloadable and its inner content, depth first, less those without a url.
     */
    public static List<Downloadable> getFiles(Downloadable downloadable) {
        List<Downloadable> files = new ArrayList<>();
        if (downloadable.getUrl() != null && !downloadable.getUrl().isEmpty()) {
            files.add(downloadable);
        }
        if (downloadable.getInnerContent() != null) {
            for (Downloadable inner : downloadable.getInnerContent()) {
                files.addAll(getFiles(inner));
            }
        }
        return files;
    }
}
