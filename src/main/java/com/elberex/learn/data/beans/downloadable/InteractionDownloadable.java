/*
 * An immutable download entry for an interaction: an id, a url and a size. Lombok @Data generates
 * the constructor for these final fields and their getters. It always counts toward size
 * calculation and reports no inner content by returning null, not an empty list.
 */
package com.elberex.learn.data.beans.downloadable;

import com.elberex.downloadable.Downloadable;

import java.util.List;

import lombok.Data;

@Data
public final class InteractionDownloadable implements Downloadable {

    private final int id;
    private final String url;
    private final long size;

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return null;
    }
}
