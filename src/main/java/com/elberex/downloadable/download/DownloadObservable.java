/*
 * Downloads one file over OkHttp synchronously inside subscribe, so the work runs on whatever
 * scheduler the subscription happens on. Every Progress it emits is tagged with downloadable, even
 * when the fetched source is apiFileDownloadable. The source's name under namingRule is the target
 * path. Each chunk read emits a running byte count, and a final emission carries the file's length
 * just before completion. Disposing the disposable handed to onSubscribe stops the read loop and
 * suppresses all later events.
 */
package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.Progress;
import com.elberex.downloadable.SimpleUrlDownloadable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one file, apiFileDownloadable's url or else downloadable's, to the naming rule's path and
 * emits its progress for downloadable. A current file already on disk is not fetched again. The
 * file is written to a temporary ".part" file and renamed when whole, so an existing file is complete.
 */
public class DownloadObservable extends Observable<Progress> {
    private final Downloadable downloadable;
    private final Downloadable apiFileDownloadable;
    private final OkHttpClient okHttpClient;
    private final long bufferSize;
    private final NamingRule namingRule;
    private final DownloadLifecycleController controller;

    public DownloadObservable(Downloadable downloadable, Downloadable apiFileDownloadable, OkHttpClient okHttpClient,
                              long bufferSize, NamingRule namingRule, DownloadLifecycleController controller) {
        this.downloadable = downloadable;
        this.apiFileDownloadable = apiFileDownloadable;
        this.okHttpClient = okHttpClient;
        this.bufferSize = bufferSize;
        this.namingRule = namingRule;
        this.controller = controller;
    }

    protected Request makeRequest(String url) {
        return new Request.Builder().url(url).build();
    }

    @Override
    protected void subscribeActual(Observer<? super Progress> observer) {
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        Downloadable source = apiFileDownloadable != null ? apiFileDownloadable : downloadable;
        File file = new File(namingRule.getFilenameFromDownloadable(source));
        try {
            // Fetches only when the file is missing or the controller reports the existing copy as
            // stale; with AlwaysActual, any existing file is reused.
            if (!file.exists() || !controller.isDownloadableActual(source)) {
                File dir = file.getAbsoluteFile().getParentFile();
                dir.mkdirs();
                // createTempFile adds a random part to the name, so concurrent fetches of one
                // target write separate .part files; a name shorter than three characters throws
                // here and reaches onError.
                File part = File.createTempFile(file.getName(), ".part", dir);
                try (Response response = okHttpClient.newCall(makeRequest(source.getUrl())).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + source.getUrl());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        // The cast means bufferSize must fit an int; FileDownloader passes 8192.
                        byte[] buffer = new byte[(int) bufferSize];
                        long read = 0;
                        // With the 8192 buffer, a 20000-byte body may emit 8192, 16384 and 20000,
                        // though a single read can return fewer bytes.
                        for (int n; !disposable.isDisposed() && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            observer.onNext(new Progress(downloadable, file, read));
                        }
                    }
                    // After disposal the rename is skipped, so a cancelled fetch leaves no partial
                    // target; renameTo reports failure by returning false.
                    if (!disposable.isDisposed() && !part.renameTo(file)) {
                        throw new IOException("Can't write " + file);
                    }
                } finally {
                    // After a successful rename the .part file no longer exists, so this delete
                    // only cleans up failed or cancelled fetches.
                    part.delete();
                }
            }
            if (source instanceof SimpleUrlDownloadable) {
                ((SimpleUrlDownloadable) source).setFile(file);
            }
            // The last emission reports the full length, including when nothing was fetched
            // because the file was current.
            if (!disposable.isDisposed()) {
                observer.onNext(new Progress(downloadable, file, file.length()));
                observer.onComplete();
            }
        } catch (Exception e) {
            if (!disposable.isDisposed()) {
                observer.onError(e);
            }
        }
    }
}
