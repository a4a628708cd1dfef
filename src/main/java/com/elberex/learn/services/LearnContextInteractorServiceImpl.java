/*
 * Answers the learn and attestation screens' questions about the device, the network and free
 * space, and passes their download commands to one shared DownloadServiceBinder. The constructor
 * adds a single ProgressListener to the binder, which forwards each binder event to the listeners
 * in progressListeners. The learn register methods and the attestation register methods both fill
 * that same list. download reads the binder's status to decide whether to resume the queue, queue
 * the item and start, or do nothing. Cancel and remove both end in binder.remove. saveScreenshot
 * writes a PNG file into a hidden folder under the app's files directory.
 */
package com.elberex.learn.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.FileUtils;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.ProgressListener;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Routes learn and attestation downloads through the shared download binder; binder events reach
 * the listeners registered here.
 */
public class LearnContextInteractorServiceImpl extends ContextInteractorService implements LearnContextInteractorService, IAttestationContextInteractorService {
    private final DownloadServiceBinder binder;
    private final NetworkStateProvider networkStateProvider;
    /**
     * Listeners the screens have registered for download events. This is a plain ArrayList, so a
     * listener added twice receives each event twice, and one unregister call removes only one of
     * its copies.
     */
    private final List<DownloadProgressListener> progressListeners = new ArrayList<>();

    @Inject
    public LearnContextInteractorServiceImpl(@AppContext Context context, DownloadServiceBinder binder, NetworkStateProvider networkStateProvider) {
        super(context);
        this.binder = binder;
        this.networkStateProvider = networkStateProvider;
        // The binder keeps its listeners for good, so one listener here hands each event to the
        // screens registered at that moment.
        binder.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(Downloadable download) {
                // The loop runs over a copy of the list. A listener can then unregister itself, or
                // another listener, during the callback without the iteration failing with a
                // ConcurrentModificationException.
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onStart(download);
            }

            @Override
            public void onComplete(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onComplete(download);
            }

            @Override
            public void onStop(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onStop(download);
            }

            @Override
            public void onProgress(Downloadable download, int progress) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onProgress(download, progress);
            }

            @Override
            public void onRemove(Downloadable download) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onRemove(download);
            }

            @Override
            public void onError(Downloadable download, Throwable throwable) {
                for (DownloadProgressListener listener : new ArrayList<>(progressListeners)) listener.onError(download, throwable);
            }
        });
    }

    @Override
    public boolean isFileExistAndFull(String path, long size) {
        return FileUtils.isFileExistAndFull(getContext(), path, size);
    }

    /**
     * Returns true on API level 15 (ICE_CREAM_SANDWICH_MR1) and below. isOreoDevice below returns
     * true on API 26 and above.
     */
    @Override
    public boolean isOldDevice() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public boolean isOreoDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public boolean hasFreeSpace(long bytesRequired) {
        // Measures the internal data partition, not external storage. The comparison is strict, so
        // exactly bytesRequired free counts as too little: 500 MB free with 500 MB required
        // returns false.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() > bytesRequired;
    }

    @Override
    public void registerDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void unregisterDownloadProgressListener(DownloadProgressListener listener) {
        progressListeners.remove(listener);
    }

    @Override
    public DownloadStatus getDownloadStatus(Downloadable downloadable) {
        return binder.getStatus(downloadable);
    }

    @Override
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return binder.getActualProgress(downloadable);
    }

    @Override
    public TrainingDownloadable getDownloadableFromQueue(int trainingId) {
        return binder.getDownloadableFromQueue(trainingId, TrainingDownloadable.class);
    }

    /**
     * Attestation listeners go into the same list as learn listeners, so each of them hears every
     * binder event, for any downloadable.
     */
    @Override
    public void registerProgressListener(DownloadProgressListener listener) {
        registerDownloadProgressListener(listener);
    }

    @Override
    public void unregisterProgressListener(DownloadProgressListener listener) {
        unregisterDownloadProgressListener(listener);
    }

    /**
     * A training download takes the same route as any other download.
     */
    @Override
    public void downloadTraining(TrainingDownloadable downloadable) {
        download(downloadable);
    }

    @Override
    public void download(Downloadable downloadable) {
        // A paused queue resumes; a new download joins the queue, which starts when it was empty.
        DownloadStatus status = binder.getStatus(downloadable);
        // Any status other than PAUSED and NONE leaves the binder untouched, so calling download
        // again for an item already queued does not queue it twice.
        if (status == DownloadStatus.PAUSED) {
            binder.start();
        } else if (status == DownloadStatus.NONE) {
            binder.addDownloadable(downloadable);
            // After the add, a size of 1 means the queue held nothing before. With two items
            // already queued the size becomes 3, and start is not called again.
            if (binder.getQueue().size() == 1) {
                binder.start();
            }
        }
    }

    /**
     * Cancelling a queued training and removing a downloaded one make the same binder call.
     */
    @Override
    public void cancelDownload(TrainingDownloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public void cancelDownload(Downloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public void removeTraining(TrainingDownloadable downloadable) {
        binder.remove(downloadable);
    }

    @Override
    public boolean isTrainingLoaded(TrainingDownloadable downloadable) {
        // A null downloadable counts as not loaded and never reaches the binder.
        return downloadable != null && binder.isDownloaded(downloadable);
    }

    @Override
    public void saveScreenshot(Object screenshot) {
        // Saved where info's screenshots list reads them.
        File folder = new File(getContext().getFilesDir(), ".screenshots");
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws an IOException, which is caught.
        folder.mkdirs();
        // The millisecond timestamp in the name keeps a later screenshot from replacing an earlier
        // one.
        File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. compress returns false when
            // the bitmap cannot be written. An argument that is not a Bitmap throws a
            // ClassCastException, which this method does not catch.
            saved = ((Bitmap) screenshot).compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When compress returned false, or the write threw before saved was set, the file just
        // created is deleted so no broken image remains.
        if (!saved) {
            file.delete();
        }
    }
}
