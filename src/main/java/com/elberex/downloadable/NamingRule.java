/*
 * Maps a downloadable to the file name or path it is stored under.
 */
package com.elberex.downloadable;

public interface NamingRule {
    String getFilenameFromDownloadable(Downloadable downloadable);
}
