/*
 * Android-side service behind the profile interactor. It reports network state, drives the shared
 * download queue held by the download binder, and downloads single files on demand through its own
 * file downloader. One bridge listener, registered on the binder at construction, fans binder
 * events out to the listeners added through this service and throttles progress events. It also
 * holds helpers: Base64 image encoding, free-space checks, menu items from resources, and a
 * broadcast that refreshes the navigation drawer.
 */
package com.elberex.profile.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.view.image.BitmapUtils;
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.profile.R;
import com.elberex.profile.utils.IProfileInteractorContextService;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class ProfileInteractorContextService extends ContextInteractorService implements IProfileInteractorContextService {
    /**
     * Minimum gap in milliseconds between two progress events forwarded to listeners.
     */
    private static final long TIME_TO_FIRE_PROGRESS_IN_DOWNLOAD_LISTENERS = 300;

    private final DownloadServiceBinder binder;
    private final NetworkStateProvider networkStateProvider;
    /**
     * Used only by loadFile, outside the binder's queue, so one-off file downloads do not show up
     * in the queue's status or progress.
     */
    final FileDownloader fileDownloader;
    /**
     * Listeners that receive relayed binder events, in the order they were added; adding the same
     * listener twice makes it receive each event twice.
     */
    private final ArrayList<DownloadProgressListener> progressListeners;


    @Inject
    public ProfileInteractorContextService(@AppContext Context context,
                                           DownloadServiceBinder binder,
                                           OkHttpClient okHttpClient,
                                           NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
        this.fileDownloader = new FileDownloader(okHttpClient, new AndroidSimpleFilesDirNamingRule(context), new DownloadLifecycleController.AlwaysActual());
        this.progressListeners = new ArrayList<>();
        this.binder = binder;
        // The bridge listener is added once per service instance and is never removed here; it
        // reads progressListeners at event time, so listeners added later still get events.
        this.binder.addProgressListener(new ProgressListener() {
            // Starts at 0, so the first progress event always passes the throttle.
            private long mLastDownloadUpdate;

            @Override
            public void onStart(Downloadable download) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onStart(download);
                }
            }

            @Override
            public void onComplete(Downloadable download) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onComplete(download);
                }
            }

            @Override
            public void onStop(Downloadable download) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onStop(download);
                }
            }

            @Override
            public void onProgress(Downloadable downloadable, int progress) {
                // Example: after a forwarded update at time 1000, an event at 1200 is dropped and
                // one at 1301 is forwarded. Dropped values are not replayed, so listeners may miss
                // the last progress step before onComplete, which is always forwarded.
                if (System.currentTimeMillis() > mLastDownloadUpdate + TIME_TO_FIRE_PROGRESS_IN_DOWNLOAD_LISTENERS) {
                    mLastDownloadUpdate = System.currentTimeMillis();
                    for (DownloadProgressListener downloadProgressListener : progressListeners) {
                        downloadProgressListener.onProgress(downloadable, progress);
                    }
                }
            }

            @Override
            public void onRemove(Downloadable downloadable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onRemove(downloadable);
                }
            }

            @Override
            public void onError(Downloadable downloadable, Throwable throwable) {
                for (DownloadProgressListener downloadProgressListener : progressListeners) {
                    downloadProgressListener.onError(downloadable, throwable);
                }
                // The error is printed after every listener has been told about it.
                throwable.printStackTrace();
            }
        });
    }


    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        return networkStateProvider.isConnectedWifi();
    }

    @Override
    public boolean isConnectedMobile() {
        return networkStateProvider.isConnectedMobile();
    }

    @Override
    public boolean isDownloaded(Downloadable download) {
        return binder.isDownloaded(download);
    }

    @Override
    public void downloadTraining(Downloadable downloadable) {
        // A PAUSED item resumes the whole queue, a NONE item is enqueued, and any other status
        // leaves the queue untouched.
        DownloadStatus status = binder.getStatus(downloadable);
        if (status.equals(DownloadStatus.PAUSED)) {
            binder.start();
        } else if (status.equals(DownloadStatus.NONE)) {
            binder.addDownloadable(downloadable);
            // A queue size of 1 means the item just added is the only one, so the queue is started
            // for it; if other items are already queued, start is not called here and the new item
            // waits behind them.
            if (binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    @Override
    public void cancelDownloading(Downloadable download) {
        binder.remove(download);
    }

    @Override
    public void pauseDownloading() {
        binder.pause();
    }

    /**
     * Загружает файл по {@link SimpleUrlDownloadable url}
     *
     * @param url ссылка на загрузку файла
     * @return в случае успешной загузки возвращает путь к файлу
     */
    @Override
    public Single<String> loadFile(String url) {
        // Each subscription starts a new download. The inner disposable is handed to the emitter,
        // so disposing the returned Single also disposes the inner download.
        return Single.create(emitter -> {
            // A new downloadable is created for each subscription, so subscribing twice downloads
            // the file twice.
            SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(url);
            fileDownloader
                    .downloadOne(downloadable).lastOrError().map(p -> p.downloadable)
                    .subscribe(new SingleObserver<Downloadable>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            emitter.setDisposable(disposable);
                        }

                        @Override
                        public void onSuccess(Downloadable value) {
                            // The path comes from the outer downloadable rather than the emitted
                            // value; if it has no file, the Single fails with a
                            // NullPointerException naming the url.
                            if (downloadable.getFile() != null && downloadable.getFile().getAbsolutePath() != null) {
                                emitter.onSuccess(downloadable.getFile().getAbsolutePath());
                            } else {
                                emitter.onError(new NullPointerException("Can`t download from " + url));
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            emitter.onError(error);
                        }
                    });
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
    public DownloadStatus getDownloadStatus(Downloadable download) {
        return binder.getStatus(download);
    }

    @Override
    public boolean downloadIsPaused() {
        return binder.isPaused();
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable download) {
        return binder.getActualProgress(download);
    }

    @Override
    public void updateNavigationDrawer() {
        // Any receiver registered for this action string gets the update request; the intent
        // carries no extras.
        Intent intent = new Intent("com.elberex.menu.update");
        getContext().sendBroadcast(intent);
    }

    @Override
    @Nullable
    public <T extends Downloadable> T getDownloadableFromQueue(int index, Class<T> clazz) {
        return binder.getDownloadableFromQueue(index, clazz);
    }

    @Override
    public boolean isOldDevice() {
        // True on API level 15 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public void startDownloading() {
        binder.start();
    }

    /**
     * Expects url as a URI string such as a file: URI, because it is turned into a File through
     * java.net.URI. Returns null for a null url, a missing file, or any exception along the way.
     * The image is decoded with a 512 by 512 limit, compressed as JPEG at quality 80, and encoded
     * with Base64.DEFAULT, which adds line breaks to the output.
     */
    @Override
    public String convertImageToBase64(String url) {
        if (url == null) {
            return null;
        }
        String resultString = null;
        try {
            File image = new File(new URI(url));
            if (image.exists()) {
                Bitmap bitmap = BitmapUtils.decode(image.getAbsolutePath(), 512, 512);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byteArray = stream.toByteArray();
                resultString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                // The bitmap is recycled only on the success path; if compress or encoding throws,
                // it is not recycled.
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // resultString is set only at the end of a successful encode, so this path normally
            // returns null.
            return resultString;
        }
        return resultString;
    }

    @Override
    public String[] getMenuItems() {
        return getContext().getResources().getStringArray(R.array.profile_menu_avatar_edit_items);
    }

    @Override
    public Downloadable getLastDownloadable() {
        // Returns the head of the binder's queue without removing it.
        return binder.getQueue().peek();
    }

    @Override
    public boolean hasFreeSpace(long bytesRequired) {
        // Measures free space on the data partition, not on external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // blockSize is a long, so the product is computed in long arithmetic. The check is strict:
        // with 1000 available blocks of 4096 bytes (4,096,000 bytes), a request for exactly
        // 4,096,000 bytes returns false.
        return statFs.getAvailableBlocks() * blockSize > bytesRequired;
    }
}
