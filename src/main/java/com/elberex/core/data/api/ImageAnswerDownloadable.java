/*
 * Wraps an Image so that only its origin variant is downloaded, as an ApiFileDownloadable, and the
 * origin size is reported as the total; the wrapper has no URL and is left out of size
 * calculation.
 */
package com.elberex.core.data.api;

import com.elberex.core.data.ApiFileDownloadable;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

public class ImageAnswerDownloadable implements Downloadable {

    private final Image image;

    public ImageAnswerDownloadable(Image image) {
        this.image = image;
    }

    @Override
    public int getId() {
        // Reuses the image id, so it follows the fallback order of Image.getId.
        return image.getId();
    }

    @Override
    public List<Downloadable> getInnerContent() {
        final List<Downloadable> downloadables = new ArrayList<>();
        if (image.getOrigin() != null) {
            downloadables.add(new ApiFileDownloadable(image.getOrigin()));
        }
        return downloadables;
    }

    @Override
    public long getSize() {
        // Stays 0 when the image has no origin.
        long size = 0;
        if (image.getOrigin() != null) {
            size += image.getOrigin().getSize();
        }
        return size;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }
}
