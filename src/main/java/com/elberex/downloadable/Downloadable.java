package com.elberex.downloadable;

import java.io.Serializable;
import java.util.List;

/**
 * Something to fetch: a file at getUrl (null for a pure group) and its inner content, fetched after
 * it. Queued downloadables are stored whole, so every downloadable is serializable.
 */
public interface Downloadable extends Serializable {
    int getId();

    String getUrl();

    long getSize();

    List<Downloadable> getInnerContent();

    boolean neededForSizeCalculation();
}
