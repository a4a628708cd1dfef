/*
 * Wires a details screen's download button to its presenter and draws the state the presenter
 * pushes. The constructor registers this view with the presenter. Each click passes through the
 * network dialog wrapper, whose callback leads to onDownloadClick. The positive buttons of the
 * delete alert and the no-content alert call back into the presenter.
 */
package com.elberex.attestation.screens;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elberex.attestation.R;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.view.ElberexButton;
import com.elberex.downloadable.DownloadStatus;

/**
 * The download button of a details screen and its alerts.
 */
public class DetailsDownloadsViewMiddleware {
    private final DetailsDownloadsPresenterMiddleware presenter;
    private final View root;
    private final ElberexButton download;

    public DetailsDownloadsViewMiddleware(DetailsDownloadsPresenterMiddleware presenter, View root, ElberexButton download,
                                          boolean isInterview, NetworkDialogWrapper networkDialogWrapper) {
        this.presenter = presenter;
        this.root = root;
        this.download = download;
        // Registers before any status is shown, since the presenter's setDownloadStatus ignores
        // calls while it has no view.
        presenter.setView(this);
        // The click goes to the wrapper with the mobile-data alert text, and onDownloadClick runs
        // only from the wrapper's callback.
        download.setOnClickListener(v -> networkDialogWrapper.showNetworkDialog(root.getContext(),
                R.string.tests_download_content_mobile_alert_text, (dialog, which) -> presenter.onDownloadClick()));
    }

    public void showDownloadContentButton() {
        download.setVisibility(View.VISIBLE);
    }

    public void hideDownloadContentButton() {
        download.setVisibility(View.GONE);
    }

    /**
     * Offline without the content: the test can't start until it is downloaded.
     */
    public void showAlertHasContent() {
        new AlertDialog.Builder(root.getContext())
                .setMessage(R.string.tests_no_content_alert_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.onHasContentConfirmed())
                .show();
    }

    void showDeleteAlert() {
        new AlertDialog.Builder(root.getContext())
                .setTitle(R.string.common_delete_content_alert_title)
                .setMessage(R.string.common_delete_content_alert_text)
                .setPositiveButton(R.string.common_remove_button, (dialog, which) -> presenter.onDeleteConfirmed())
                .setNegativeButton(R.string.common_cancel_button, null)
                .show();
    }

    void showStatus(DownloadStatus status, int progress, long size) {
        // Only a running download fills the button; every other status draws it empty.
        download.setProgress(status == DownloadStatus.DOWNLOADING ? progress : 0);
        if (status == DownloadStatus.DOWNLOADED) {
            download.setText(R.string.common_remove_button);
        } else if (status == DownloadStatus.NONE) {
            // The size is in bytes and shown in megabytes: 5242880 bytes becomes 5.0 in the format
            // string.
            download.setText(root.getContext().getString(R.string.tests_download_content_button, size / (1024f * 1024f)));
        } else if (status == DownloadStatus.DOWNLOADING) {
            // Example: progress 42 shows as 42%.
            download.setText(progress + "%");
        } else {
            // Any status other than the three above is shown as queued.
            download.setText(R.string.common_download_status_queue);
        }
    }
}
