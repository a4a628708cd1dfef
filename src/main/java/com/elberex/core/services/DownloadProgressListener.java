package com.elberex.core.services;

import com.elberex.downloadable.ProgressListener;

/**
 * A screen's listener for the progress of course downloads.
 */
public interface DownloadProgressListener extends ProgressListener {
}
