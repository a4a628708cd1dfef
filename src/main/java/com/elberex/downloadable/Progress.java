package com.elberex.downloadable;

import java.io.File;

/**
 * One step of a download: bytesRead of file so far, for the file fetched for downloadable.
 */
public class Progress {
    public final Downloadable downloadable;
    public final File file;
    public final long bytesRead;

    public Progress(Downloadable downloadable, File file, long bytesRead) {
        this.downloadable = downloadable;
        this.file = file;
        this.bytesRead = bytesRead;
    }
}
