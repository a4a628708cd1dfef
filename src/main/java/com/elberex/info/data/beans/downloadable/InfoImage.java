/*
 * Image whose size is the sum of its small, medium, large and xlarge variants and whose inner
 * content wraps each present variant as its own downloadable URL. Absent variants are skipped in
 * both methods, so the size and the listed entries stay consistent. The image and every wrapped
 * variant always take part in size calculation.
 */
package com.elberex.info.data.beans.downloadable;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleUrlDownloadable;

import java.util.ArrayList;
import java.util.List;

public class InfoImage extends Image {

    /**
     * Null variants add nothing; for example, small 10 and large 30 with medium and xlarge missing
     * give 40.
     */
    @Override
    public long getSize() {
        long size = 0;
        if (getSmall() != null) {
            size += getSmall().getSize();
        }
        if (getMedium() != null) {
            size += getMedium().getSize();
        }
        if (getLarge() != null) {
            size += getLarge().getSize();
        }
        if (getXlarge() != null) {
            size += getXlarge().getSize();
        }
        return size;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // Entries follow the order small, medium, large, xlarge, and each carries that variant's
        // own URL and size.
        List<Downloadable> downloadables = new ArrayList<>();
        if (getSmall() != null) {
            downloadables.add(new InfoImageUrlDownloadable(getSmall().getUrl(), getSmall().getSize()));
        }
        if (getMedium() != null) {
            downloadables.add(new InfoImageUrlDownloadable(getMedium().getUrl(), getMedium().getSize()));
        }
        if (getLarge() != null) {
            downloadables.add(new InfoImageUrlDownloadable(getLarge().getUrl(), getLarge().getSize()));
        }
        if (getXlarge() != null) {
            downloadables.add(new InfoImageUrlDownloadable(getXlarge().getUrl(), getXlarge().getSize()));
        }
        return downloadables;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }

    /**
     * URL download that reports itself as needed for size calculation, so each image variant is
     * counted.
     */
    static class InfoImageUrlDownloadable extends SimpleUrlDownloadable {

        public InfoImageUrlDownloadable(String url, long size) {
            super(url, size);
        }

        @Override
        public boolean neededForSizeCalculation() {
            return true;
        }
    }
}
