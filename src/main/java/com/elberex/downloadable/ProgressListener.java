package com.elberex.downloadable;

/**
 * Queue events, called on the main thread with the downloadable that was queued.
 */
public interface ProgressListener {
    void onStart(Downloadable downloadable);

    void onProgress(Downloadable downloadable, int progress);

    void onComplete(Downloadable downloadable);

    void onStop(Downloadable downloadable);

    void onRemove(Downloadable downloadable);

    void onError(Downloadable downloadable, Throwable e);
}
