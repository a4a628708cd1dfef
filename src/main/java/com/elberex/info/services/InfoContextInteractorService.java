/*
 * Gives the info screens one access point to downloads, connectivity, free storage and three
 * built-in categories. Queued downloads go through a download binder; one-off files go through a
 * separate FileDownloader. The constructor registers one ProgressListener on the binder, which
 * passes each binder event on to the listeners added through addDownloadProgressListener, and only
 * progress events are throttled. Queue actions go straight to the binder. loadFile either reuses a
 * file the binder already holds or fetches it with the FileDownloader and moves it into the app's
 * files directory.
 */
package com.elberex.info.services;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.info.R;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
public class InfoContextInteractorService extends ContextInteractorService implements InfoContextInteractorServiceInterface {

    /**
     * Backs isOnline only.
     */
    private final NetworkStateProvider networkStateProvider;
    /**
     * Used only by loadFile, so those downloads bypass the binder queue and never reach the
     * progress listeners below.
     */
    private final FileDownloader fileDownloader;

    /**
     * Callers fill this through addDownloadProgressListener and removeDownloadProgressListener;
     * the binder listener registered in the constructor iterates it on every event.
     */
    private final List<DownloadProgressListener> progressListeners;
    private final DownloadServiceBinder binder;

    /**
     * Time in milliseconds of the last progress event passed on. It is shared by all
     * downloadables, so a progress event for one item can suppress another item's event within the
     * same window.
     */
    private long lastDownloadUpdate;

    public InfoContextInteractorService(
            final Context context,
            final DownloadServiceBinder binder,
            final OkHttpClient httpClient,
            final NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
        fileDownloader = new FileDownloader(httpClient, new AndroidSimpleFilesDirNamingRule(context),
                new DownloadLifecycleController.AlwaysActual());
        progressListeners = new ArrayList<>();

        this.binder = binder;

        // Registered once for the life of this singleton. Listeners added later are still reached,
        // because each callback reads progressListeners when the event arrives.
        this.binder.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(final Downloadable downloadable) {
                for (DownloadProgressListener listener : progressListeners) {
                    listener.onStart(downloadable);
                }
            }

            @Override
            public void onComplete(Downloadable downloadable) {
                for (DownloadProgressListener listener : progressListeners) {
                    listener.onComplete(downloadable);
                }
            }

            @Override
            public void onStop(Downloadable downloadable) {
                for (DownloadProgressListener listener : progressListeners) {
                    listener.onStop(downloadable);
                }
            }

            // Start, complete, stop, remove and error events are never throttled, so final states
            // always reach listeners even when the preceding progress event was dropped.
            @Override
            public void onProgress(Downloadable downloadable, int progress) {
                //обновляем информацию о прогрессе не чаще, чем 300 мс
                if (System.currentTimeMillis() > (lastDownloadUpdate + 300)) {
                    // Stamped only when an event is actually passed on. For example, events at
                    // 1000 and 1200 ms after a pass at 900 are dropped, and the next one passes
                    // after 1200 ms.
                    lastDownloadUpdate = System.currentTimeMillis();
                    for (DownloadProgressListener listener : progressListeners) {
                        listener.onProgress(downloadable, progress);
                    }
                }
            }

            @Override
            public void onRemove(Downloadable downloadable) {
                for (DownloadProgressListener listener : progressListeners) {
                    listener.onRemove(downloadable);
                }
            }

            @Override
            public void onError(Downloadable downloadable, Throwable e) {
                for (DownloadProgressListener listener : progressListeners) {
                    listener.onError(downloadable, e);
                }
                // Listeners are notified before the trace is printed, so they see every error
                // whether or not it is logged.
                e.printStackTrace();
            }
        });
    }

    @Override
    public String getScreenshotsFolder() {
        // The trailing slash lets callers append a file name directly; the leading dot keeps the
        // folder hidden in the app's private files directory.
        return getContext().getFilesDir().getAbsolutePath() + "/.screenshots/";
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean isDownloaded(String url, long size) {
        // A new UrlDownloadable is built just to ask the binder; only DOWNLOADED counts, so a
        // paused or partial file returns false.
        return binder.getStatus(new UrlDownloadable(url, size)).equals(DownloadStatus.DOWNLOADED);
    }

    /**
     * Acts on the binder's current status for this downloadable, and any status other than PAUSED
     * or NONE leaves the queue untouched.
     */
    @Override
    public void downloadCategory(CategoryDownloadable downloadable) {
        DownloadStatus status = binder.getStatus(downloadable);
        // A paused queue is resumed as a whole; the downloadable is not added again.
        if(status.equals(DownloadStatus.PAUSED)){
            binder.start();
        } else if(status.equals(DownloadStatus.NONE)){
            binder.addDownloadable(downloadable);
            // A size of 1 means the queue held nothing before this add, so the queue is started
            // here; otherwise a download is assumed to be already under way.
            if(binder.getQueue().size() == 1){
                binder.start();
            }
        }
    }

    @Override
    public void cancelDownloading(CategoryDownloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public void pauseDownloading() {
        binder.pause();
    }

    @Override
    public InfoCategoryBean getScreenshotCategory() {
        // The three built-in categories use distinct negative ids (-300, -100, -200) and differ in
        // the last argument: Integer.MAX_VALUE for favorites, MAX_VALUE - 1 for screenshots and
        // MAX_VALUE - 2 for certificates.
        return new InfoCategoryBean(-300,
                getContext().getString(R.string.info_screens_catalog_name_text),
                R.drawable.ic_screenshots,
                R.color.secondary, Integer.MAX_VALUE - 1);
    }

    @Override
    public InfoCategoryBean getFavoritesCategory() {
        return new InfoCategoryBean(-100,
                getContext().getString(R.string.info_favorite_catalog_name_text),
                R.drawable.ic_info_favorite_large,
                R.color.secondary, Integer.MAX_VALUE);
    }

    @Override
    public InfoCategoryBean getCertificatesCategory() {
        return new InfoCategoryBean(-200,
                getContext().getString(R.string.info_certificate_list_title),
                R.drawable.ic_certificate,
                R.color.secondary, Integer.MAX_VALUE - 2);
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public Single<String> loadFile(String url, long size) {
        // Nothing runs until the Single is subscribed. The binder check and the download then run
        // on the subscriber's thread.
        return Single.create(emitter -> {
            Downloadable downloadable = new UrlDownloadable(url, size);
            // A file the binder already has is returned where the binder's naming rule puts it,
            // with no copy and no rename.
            if (binder.isDownloaded(downloadable)) {
                String path = new AndroidSimpleFilesDirNamingRule(getContext()).getFilenameFromDownloadable(downloadable);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(path);
                }
            } else {
                // Target path is the files directory plus the text after the URL's last separator;
                // for example, a URL ending in "docs/a.pdf" gives filesDir + "/a.pdf".
                String filePath = getContext().getFilesDir().getAbsolutePath() + File.separator + url.substring(url.lastIndexOf(File.separator) + 1);
                // lastOrError takes only the final emission of the download stream and keeps its
                // file; a stream that ends with no emission becomes an error.
                fileDownloader.downloadOne(downloadable).lastOrError().map(p -> p.file).subscribe(new SingleObserver<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the download subscription to the emitter, so disposing the
                        // returned Single also disposes the download.
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The downloaded file is moved, not copied. If the rename fails, the
                        // caller gets an AdapterException instead of a path.
                        if (!file.renameTo(new File(filePath))) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new AdapterException());
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(filePath);
                            }
                        }
                    }

                    // Every download failure reaches the caller as an AdapterException; the
                    // original cause is only printed.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(!emitter.isDisposed()){
                            emitter.onError(new AdapterException());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void removeDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.remove(listener);
    }

    @Override
    public void checkFileBeforeRemove(String path) {
        if(path == null){
            return;
        }
        // Only the name after the last "/" is kept, and Context.deleteFile removes that name from
        // the app's private files directory; for example, "/x/y/a.pdf" deletes "a.pdf".
        getContext().deleteFile(path.substring(path.lastIndexOf("/")+1));
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable){
        return binder.getActualProgress(downloadable);
    }

    @Override
    public boolean isDownloadablePaused() {
        return binder.isPaused();
    }

    @Override
    public boolean hasFreeSpace(final long range) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // Free space is available blocks times block size; for example, 1000 blocks of 4096 bytes
        // give 4,096,000 bytes.
        long bytesAvailable = stat.getAvailableBlocks() * blockSize;

        // Strictly greater, so a request of exactly 4,096,000 bytes against the example above
        // returns false.
        return bytesAvailable > range;
    }

    @Override
    public void startDownload() {
        binder.start();
    }

    @Override
    public Downloadable getLastDownloadable() {
        // Returns the head of the binder's queue without removing it.
        return binder.getQueue().peek();
    }

    /**
     * Used to query the binder and to run loadFile downloads by URL and size.
     */
    private class UrlDownloadable extends SimpleUrlDownloadable{

        public UrlDownloadable(String downloadUrl) {
            super(downloadUrl);
        }

        public UrlDownloadable(String url, long size) {
            super(url, size);
        }

        /**
         * Always true for downloads created here.
         */
        @Override
        public boolean neededForSizeCalculation() {
            return true;
        }
    }
}
