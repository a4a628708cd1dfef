/*
 * Keeps one item's download button in step with its download state. It holds the item's id, its
 * size and whether it is a test or an interview. The view calls setView from its own constructor;
 * the screen sets the data, binds an interactor and registers getProgressListener with the
 * download service. Each listener event for this item re-reads status and progress from the
 * interactor and pushes them to the view. Clicks start a download, cancel it or open the delete
 * alert, and the dialog listener is told of downloads and deletes.
 */
package com.elberex.attestation.screens;

import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;

/**
 * Drives the download button of a test or interview details screen: download, cancel or delete
 * its pictures, with the progress shown on the button.
 */
public class DetailsDownloadsPresenterMiddleware {

    public interface OnDialogListener {
        void onDownload();

        void onDelete();

        void onHasContent();
    }

    private OnDialogListener dialogListener;
    private DetailsDownloadsInteractorMiddleware interactor;
    private DetailsDownloadsViewMiddleware view;
    private int id;
    private long size;
    private boolean interview;

    /**
     * Every event kind gets the same handling: it only triggers a fresh read of the state, so the
     * progress argument is not used directly.
     */
    private final DownloadProgressListener progressListener = new DownloadProgressListener() {
        @Override
        public void onStart(Downloadable downloadable) {
            update(downloadable);
        }

        @Override
        public void onProgress(Downloadable downloadable, int progress) {
            update(downloadable);
        }

        @Override
        public void onComplete(Downloadable downloadable) {
            update(downloadable);
        }

        @Override
        public void onStop(Downloadable downloadable) {
            update(downloadable);
        }

        @Override
        public void onRemove(Downloadable downloadable) {
            update(downloadable);
        }

        @Override
        public void onError(Downloadable downloadable, Throwable e) {
            update(downloadable);
        }
    };

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public DownloadProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Marks the item as a test, so update matches download events by the plain id.
     */
    public void setTestData(int id, long size) {
        this.id = id;
        this.size = size;
        this.interview = false;
    }

    /**
     * Marks the item as an interview, so update matches download events by the negated id.
     */
    public void setInterviewData(int id, long size) {
        this.id = id;
        this.size = size;
        this.interview = true;
    }

    public void bind(DetailsDownloadsInteractorMiddleware interactor) {
        this.interactor = interactor;
    }

    void setView(DetailsDownloadsViewMiddleware view) {
        this.view = view;
    }

    /**
     * Does nothing until both the view and the interactor are set, so calls made before bind or
     * setView are dropped.
     */
    public void setDownloadStatus() {
        if (view != null && interactor != null) {
            view.showStatus(interactor.getContentDownloadStatus(id), interactor.getContentProgress(id), size);
        }
    }

    /**
     * Interview contents carry negative ids (see TestDownloadable).
     */
    private void update(Downloadable downloadable) {
        // Example: interview 7 matches events with id -7, and test 7 matches id 7. Events of other
        // items are ignored.
        if (downloadable.getId() == (interview ? -id : id)) {
            setDownloadStatus();
        }
    }

    /**
     * The status picks the action. DOWNLOADED asks to delete, NONE starts a download, and any
     * other status cancels. bind and setDialogListener must come first, because interactor and
     * dialogListener are used without null checks.
     */
    void onDownloadClick() {
        DownloadStatus status = interactor.getContentDownloadStatus(id);
        if (status == DownloadStatus.DOWNLOADED) {
            view.showDeleteAlert();
        } else if (status == DownloadStatus.NONE) {
            dialogListener.onDownload();
            interactor.download(id);
        } else {
            interactor.cancelDownload(id);
        }
        // Redraws the button at once instead of waiting for the next listener event.
        setDownloadStatus();
    }

    void onDeleteConfirmed() {
        // Deleting goes through cancelDownload on the interactor, and the dialog listener is told
        // afterwards.
        interactor.cancelDownload(id);
        dialogListener.onDelete();
        setDownloadStatus();
    }

    void onHasContentConfirmed() {
        dialogListener.onHasContent();
    }
}
