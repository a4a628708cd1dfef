package com.elberex.learn.services;

import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

/**
 * Device, network and download-queue services of the learn screens.
 */
public interface LearnContextInteractorService {
    boolean isFileExistAndFull(String path, long size);

    boolean isOldDevice();

    boolean isOreoDevice();

    boolean isOnline();

    boolean hasFreeSpace(long bytesRequired);

    void registerDownloadProgressListener(DownloadProgressListener listener);

    void unregisterDownloadProgressListener(DownloadProgressListener listener);

    DownloadStatus getDownloadStatus(Downloadable downloadable);

    int getActualProgressForDownloadable(Downloadable downloadable);

    /**
     * The queued download of this training, or null when it is not in the queue.
     */
    TrainingDownloadable getDownloadableFromQueue(int trainingId);

    void downloadTraining(TrainingDownloadable downloadable);

    void cancelDownload(TrainingDownloadable downloadable);

    void removeTraining(TrainingDownloadable downloadable);

    boolean isTrainingLoaded(TrainingDownloadable downloadable);

    /**
     * Saves a video frame (a Bitmap) as a picture in the app's folder.
     */
    void saveScreenshot(Object screenshot);
}
