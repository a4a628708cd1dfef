package com.elberex.downloadable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads queued downloadables one at a time, in the order they were added, and keeps the queue
 * and the downloaded items in storage. A downloadable is found in the queue by the equality of its wrapper. Files are
 * fetched on an IO thread and their progress handled on the main thread; sync services may change
 * the queue from other threads, so its methods are synchronized.
 */
public abstract class DownloadQueue {
    private final AndroidDownloadQueueStorage storage;
    private final AndroidFileHandler fileHandler;
    private final LinkedList<QueueDownloadable> queue = new LinkedList<>();
    private final LinkedList<QueueDownloadable> downloaded = new LinkedList<>();
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<File, Long> written = new HashMap<>();
    private Disposable current;
    private boolean paused;
    private int progress;
    private int nextOrder;

    public DownloadQueue(AndroidDownloadQueueStorage storage, AndroidFileHandler fileHandler) {
        this.storage = storage;
        this.fileHandler = fileHandler;
        for (QueueDownloadable downloadable : storage.load()) {
            (downloadable.isDownloaded() ? downloaded : queue).add(downloadable);
            nextOrder = Math.max(nextOrder, downloadable.getOrder() + 1);
        }
        // A queue left by an earlier run waits, paused, until it is started again.
        paused = !queue.isEmpty();
    }

    protected abstract QueueDownloadable createQueueDownloadable(Downloadable downloadable, int order);

    public void addProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    /**
     * Queues the downloadable unless it is queued already; it does not start the queue.
     */
    public synchronized void addDownload(Downloadable downloadable) {
        QueueDownloadable queued = createQueueDownloadable(downloadable, nextOrder++);
        if (!queue.contains(queued)) {
            queue.add(queued);
            storage.save(queued);
        }
    }

    public synchronized void start() {
        paused = false;
        if (current == null) {
            next();
        }
    }

    private synchronized void next() {
        QueueDownloadable head = queue.peek();
        if (head == null || paused) {
            return;
        }
        Downloadable original = head.getOriginalDownloadable();
        written.clear();
        progress = 0;
        for (ProgressListener listener : listeners) {
            listener.onStart(original);
        }
        current = fileHandler.download(head)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(step -> onStep(head, original, step), error -> onError(original, error),
                        () -> onComplete(head, original));
    }

    private synchronized void onStep(QueueDownloadable head, Downloadable original, Progress step) {
        written.put(step.file, step.bytesRead);
        long done = 0;
        for (long bytes : written.values()) {
            done += bytes;
        }
        int percent = head.getSize() > 0 ? (int) Math.min(100, done * 100 / head.getSize()) : 0;
        if (percent != progress) {
            progress = percent;
            for (ProgressListener listener : listeners) {
                listener.onProgress(original, percent);
            }
        }
    }

    /**
     * A failed download stays at the head, paused, to be resumed or removed.
     */
    private synchronized void onError(Downloadable original, Throwable error) {
        current = null;
        paused = true;
        for (ProgressListener listener : listeners) {
            listener.onError(original, error);
        }
    }

    private synchronized void onComplete(QueueDownloadable head, Downloadable original) {
        current = null;
        queue.remove(head);
        forgetDownloaded(head);
        // Kept, so that removing another item leaves the files this one shares with it.
        head.setDownloaded(true);
        downloaded.add(head);
        storage.save(head);
        for (ProgressListener listener : listeners) {
            listener.onComplete(original);
        }
        next();
    }

    private void forgetDownloaded(QueueDownloadable downloadable) {
        int index = downloaded.indexOf(downloadable);
        if (index >= 0) {
            storage.remove(downloaded.remove(index));
        }
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * The queued downloadables as they were added, the one downloading first.
     */
    public synchronized Queue<Downloadable> getQueue() {
        Queue<Downloadable> originals = new LinkedList<>();
        for (QueueDownloadable downloadable : queue) {
            originals.add(downloadable.getOriginalDownloadable());
        }
        return originals;
    }

    public boolean isDownloaded(Downloadable downloadable) {
        return fileHandler.isDownloaded(downloadable);
    }

    /**
     * Removing the downloadable that is being fetched stops the queue without pausing it. Files that
     * another queued or downloaded item uses stay.
     */
    public synchronized void removeFromQueueAndDeleteDownload(Downloadable downloadable) {
        QueueDownloadable removed = createQueueDownloadable(downloadable, 0);
        int index = queue.indexOf(removed);
        if (index >= 0) {
            if (index == 0 && current != null) {
                current.dispose();
                current = null;
            }
            storage.remove(queue.remove(index));
        }
        forgetDownloaded(removed);
        List<QueueDownloadable> others = new ArrayList<>(queue);
        others.addAll(downloaded);
        fileHandler.delete(downloadable, others);
        for (ProgressListener listener : listeners) {
            listener.onRemove(downloadable);
        }
    }

    public synchronized void pause() {
        paused = true;
        if (current != null) {
            current.dispose();
            current = null;
            for (ProgressListener listener : listeners) {
                listener.onStop(queue.peek().getOriginalDownloadable());
            }
        }
    }

    public synchronized DownloadStatus getDownloadStatus(Downloadable downloadable) {
        QueueDownloadable queued = createQueueDownloadable(downloadable, 0);
        if (queue.contains(queued)) {
            if (paused) {
                return DownloadStatus.PAUSED;
            }
            return current != null && queued.equals(queue.peek()) ? DownloadStatus.DOWNLOADING : DownloadStatus.IN_QUEUE;
        }
        return isDownloadedItem(queued) ? DownloadStatus.DOWNLOADED : DownloadStatus.NONE;
    }

    /**
     * An item of a kind the queue holds is downloaded only while it is itself kept as downloaded and its files are
     * there, since the files it shares with another item outlive its removal. Any other downloadable (a file a screen
     * fetched itself, a picture of a downloaded item) is downloaded when its files are there.
     */
    private boolean isDownloadedItem(QueueDownloadable downloadable) {
        if (downloaded.contains(downloadable)) {
            return fileHandler.isDownloaded(downloadable);
        }
        List<QueueDownloadable> held = new ArrayList<>(queue);
        held.addAll(downloaded);
        for (QueueDownloadable other : held) {
            if (other.getDownloadableClass() == downloadable.getDownloadableClass()) {
                return false;
            }
        }
        return fileHandler.isDownloaded(downloadable);
    }

    /**
     * Percent done: that of the running or paused head, 100 for a downloaded one, else 0.
     */
    public synchronized int getActualProgress(Downloadable downloadable) {
        QueueDownloadable queued = createQueueDownloadable(downloadable, 0);
        if (queued.equals(queue.peek())) {
            return progress;
        }
        return isDownloadedItem(queued) ? 100 : 0;
    }

    public synchronized <T extends Downloadable> T getDownloadableFromQueue(int id, Class<T> c) {
        for (QueueDownloadable downloadable : queue) {
            if (downloadable.getId() == id && c.equals(downloadable.getDownloadableClass())) {
                return c.cast(downloadable.getOriginalDownloadable());
            }
        }
        return null;
    }
}
