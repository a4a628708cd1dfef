/*
 * Downloadable category page whose URL is its html field and whose inner content is its images
 * followed by its PDFs; its reported size adds the sizes of those children to its own size field.
 */
package com.elberex.info.data.beans.downloadable;

import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.Downloadable;

import java.util.LinkedList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CategoryDownloadable implements Downloadable {

    int id;
    String title;
    String html;
    long size;

    public long imagesSize;
    public long pdfsSize;

    List<Downloadable> pdfs;
    List<Downloadable> images;

    @Override
    public String getUrl() {
        return html;
    }

    /**
     * Null lists count as zero; for example, size 100 with PDFs of 200 and 300 and one image of 50
     * gives 100 + 550 = 650.
     */
    @Override
    public long getSize() {
        long size = 0;
        if (pdfs != null) {
            for (Downloadable pdf: pdfs) {
                size += pdf.getSize();
            }
        }
        if (images != null) {
            for (Downloadable image: images) {
                size += image.getSize();
            }
        }
        return this.size + size;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // A new list is built on each call, so callers can modify it without touching the pdfs or
        // images fields.
        List<Downloadable> downloadable = new LinkedList<>();
        if (images != null) {
            downloadable.addAll(images);
        }
        if (pdfs != null) {
            downloadable.addAll(pdfs);
        }
        return downloadable;
    }

    /**
     * Counts toward size calculation only when the html URL is non-empty, as judged by
     * StringUtils.isEmpty.
     */
    @Override
    public boolean neededForSizeCalculation() {
        return !StringUtils.isEmpty(getUrl());
    }
}
