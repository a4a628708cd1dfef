/*
 * Each tap handler passes the row's current TrainingForView to the presenter, which owns the
 * download actions. refreshState recomputes every text and visibility on each bind, since holders
 * are reused for other trainings.
 */
package com.elberex.core.screens.downloads.view.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.TrainingForView;
import com.elberex.core.screens.downloads.DownlodablePresenter;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.screens.android.screen.list.ScreenViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Row of the downloads list: the training's image, name and size, the progress while it
 * downloads, and the one or two buttons its download status allows.
 */
public class DownloadHolder<P extends Presenter & DownlodablePresenter> extends ScreenViewHolder<TrainingForView, P> {

    private final ElberexImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final ProgressBar progress;
    private final View downloadButton;
    private final View pauseButton;
    private final View stopButton;
    private final View cancelButton;
    private final View queueRemoveButton;

    public DownloadHolder(View itemView, P presenter) {
        super(itemView, presenter);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        progress = itemView.findViewById(R.id.progress);
        downloadButton = itemView.findViewById(R.id.download_layout);
        pauseButton = itemView.findViewById(R.id.pause_layout);
        stopButton = itemView.findViewById(R.id.stop_layout);
        cancelButton = itemView.findViewById(R.id.cancel_layout);
        queueRemoveButton = itemView.findViewById(R.id.remove_queue_layout);

        // Listeners are made once per holder, and getActualData() is read on each tap, so a reused
        // holder acts on the training it shows now.
        itemView.setOnClickListener(v -> getPresenter().onTrainingClick(getActualData()));
        downloadButton.setOnClickListener(v -> getPresenter().onDownloadClick(getActualData()));
        // Pause passes no training, unlike the other actions.
        pauseButton.setOnClickListener(v -> getPresenter().onPauseDownload());
        // The names cross: stopButton, shown while DOWNLOADING or PAUSED, calls onCancelDownload,
        // while cancelButton, shown only for DOWNLOADED, calls onRemoveDownload.
        stopButton.setOnClickListener(v -> getPresenter().onCancelDownload(getActualData()));
        cancelButton.setOnClickListener(v -> getPresenter().onRemoveDownload(getActualData()));
        queueRemoveButton.setOnClickListener(v -> getPresenter().onRemoveFromQueueDownload(getActualData()));
    }

    @Override
    public void refreshState(TrainingForView data) {
        title.setText(data.name);
        icon.setImage(data.image);
        // The size follows the quality in use, hdSize when isHd and sdSize otherwise; a size of
        // zero or less leaves the subtitle empty.
        long size = data.isHd ? data.hdSize : data.sdSize;
        subtitle.setText(size > 0 ? Formatter.formatShortFileSize(subtitle.getContext(), size) : "");
        progress.setProgress(data.progress);
        // A null status counts as NONE, so such a row shows only the download button.
        DownloadStatus status = data.downloadStatus == null ? DownloadStatus.NONE : data.downloadStatus;
        // Visibility by status: DOWNLOADING shows progress, stop and pause; PAUSED shows progress,
        // stop and download; NONE shows download; DOWNLOADED shows cancel; IN_QUEUE shows queue
        // remove. Any other status hides all five buttons and the progress.
        boolean loading = status == DownloadStatus.DOWNLOADING || status == DownloadStatus.PAUSED;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        stopButton.setVisibility(loading ? View.VISIBLE : View.GONE);
        pauseButton.setVisibility(status == DownloadStatus.DOWNLOADING ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(status == DownloadStatus.NONE || status == DownloadStatus.PAUSED ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(status == DownloadStatus.DOWNLOADED ? View.VISIBLE : View.GONE);
        queueRemoveButton.setVisibility(status == DownloadStatus.IN_QUEUE ? View.VISIBLE : View.GONE);
    }
}
