package com.elberex.info.services;

/**
 * A screen's listener for the progress of category downloads; the same listener as core's.
 */
public interface DownloadProgressListener extends com.elberex.core.services.DownloadProgressListener {
}
