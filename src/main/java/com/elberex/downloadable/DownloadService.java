/*
 * Android service that owns one DownloadQueue and forwards calls to it from clients bound through
 * DownloadServiceBinder. createQueue must run first: it builds the HTTP client, the
 * database-backed storage, the file handler and a notification listener. Until it succeeds, every
 * other method fails on the null queue. Queued items are stored as DatabaseQueueDownloadable rows,
 * so each added downloadable must be Serializable.
 */
package com.elberex.downloadable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.sql.SQLException;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

public class DownloadService extends Service {
    private DownloadQueue mDownloadQueue;
    private NotificationProgressListener mListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created on each bind.
        return new DownloadServiceBinder(this);
    }

    public void addProgressListener(ProgressListener listener) {
        mDownloadQueue.addProgressListener(listener);
    }

    public void createQueue(Context context, SSLContext sslContext) {
        mListener = new NotificationProgressListener(getApplicationContext());
        // Samsung devices below API 19 get timeouts of 0, which OkHttp treats as no timeout; all
        // other devices get a 30 s read and a 10 s write timeout.
        boolean samsungInjectedSslPatchNeeded = Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT < 19;
        int readTimeout = samsungInjectedSslPatchNeeded ? 0 : 30000;
        int writeTimeout = samsungInjectedSslPatchNeeded ? 0 : 10000;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslContext.getSocketFactory())
                .build();
        try {
            // Storage and file handling use the passed context, while the notification listener
            // uses the application context.
            mDownloadQueue = new DownloadQueue(new AndroidDownloadQueueStorage(new DownloadsDao(new AndroidDownloadsDaoProvider(context))), new AndroidFileHandler(okHttpClient, context)) {
                @Override
                protected QueueDownloadable createQueueDownloadable(Downloadable downloadable, int order) {
                    return new DatabaseQueueDownloadable(downloadable, order);
                }
            };
            mDownloadQueue.addProgressListener(mListener);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addDownload(Downloadable downloadable) {
        mDownloadQueue.addDownload(downloadable);
    }

    public void start() {
        mDownloadQueue.start();
    }

    public boolean isPaused() {
        return mDownloadQueue.isPaused();
    }

    public Queue<Downloadable> getQueue() {
        return mDownloadQueue.getQueue();
    }

    public boolean isDownloaded(Downloadable downloadable) {
        return mDownloadQueue.isDownloaded(downloadable);
    }

    public void remove(Downloadable downloadable) {
        mDownloadQueue.removeFromQueueAndDeleteDownload(downloadable);
    }

    public void pause() {
        mDownloadQueue.pause();
    }

    public DownloadStatus getStatus(Downloadable downloadable) {
        return mDownloadQueue.getDownloadStatus(downloadable);
    }

    public void addNotificationHandler(NotificationHandler handler) {
        // Needs mListener, which only createQueue sets.
        mListener.addHandler(handler);
    }

    public int getActualProgress(Downloadable downloadable) {
        return mDownloadQueue.getActualProgress(downloadable);
    }

    public <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> c) {
        return mDownloadQueue.getDownloadableFromQueue(id, c);
    }
}
