package com.elberex.downloadable;

/**
 * A queued downloadable, wrapped to be stored with its place in the queue.
 */
public interface QueueDownloadable extends Downloadable {
    int getOrder();

    Downloadable getOriginalDownloadable();

    Class<? extends Downloadable> getDownloadableClass();

    boolean isDownloaded();

    void setDownloaded(boolean downloaded);
}
