/*
 * Binder given to clients of the bound download service. Each method forwards to the service with
 * the same arguments. Because it is a plain Binder subclass, only callers in the same process can
 * cast the IBinder back to it.
 */
package com.elberex.downloadable;

import android.content.Context;
import android.os.Binder;

import java.util.Queue;

import javax.net.ssl.SSLContext;

/**
 * The bound DownloadService's methods, for the app's code.
 */
public class DownloadServiceBinder extends Binder {
    /**
     * The service this binder serves, fixed for the binder's whole life.
     */
    private final DownloadService service;

    public DownloadServiceBinder(DownloadService service) {
        this.service = service;
    }

    public void createQueue(Context context, SSLContext sslContext) {
        service.createQueue(context, sslContext);
    }

    public void addProgressListener(ProgressListener listener) {
        service.addProgressListener(listener);
    }

    public void addDownloadable(Downloadable downloadable) {
        // On the service this is called addDownload.
        service.addDownload(downloadable);
    }

    public void start() {
        service.start();
    }

    public void pause() {
        service.pause();
    }

    public boolean isPaused() {
        return service.isPaused();
    }

    public Queue<Downloadable> getQueue() {
        return service.getQueue();
    }

    public boolean isDownloaded(Downloadable downloadable) {
        return service.isDownloaded(downloadable);
    }

    public void remove(Downloadable downloadable) {
        service.remove(downloadable);
    }

    public DownloadStatus getStatus(Downloadable downloadable) {
        return service.getStatus(downloadable);
    }

    public int getActualProgress(Downloadable downloadable) {
        return service.getActualProgress(downloadable);
    }

    public <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> c) {
        return service.getDownloadableFromQueue(id, c);
    }
}
