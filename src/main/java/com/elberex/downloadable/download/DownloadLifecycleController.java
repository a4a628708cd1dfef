package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;

/**
 * Tells whether a file already on disk is still current; a current file is not fetched again.
 */
public interface DownloadLifecycleController {
    boolean isDownloadableActual(Downloadable downloadable);

    class AlwaysActual implements DownloadLifecycleController {
        @Override
        public boolean isDownloadableActual(Downloadable downloadable) {
            return true;
        }
    }
}
