/*
 * Describes one file by url and optional expected size, with no inner content, so
 * FileDownloader.getFiles yields just this object. DownloadObservable sets the file field once the
 * file is on disk.
 */
package com.elberex.downloadable;

import java.io.File;
import java.util.List;

/**
 * A single file at a url. getFile is the local file once a FileDownloader has fetched it.
 */
public class SimpleUrlDownloadable implements Downloadable {
    private final String url;
    private final long size;
    private File file;

    public SimpleUrlDownloadable(String url) {
        this(url, 0);
    }

    public SimpleUrlDownloadable(String url, long size) {
        this.url = url;
        this.size = size;
    }

    @Override
    public int getId() {
        // The id is the url's hash code, so two instances with the same url share an id.
        return url.hashCode();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return null;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
