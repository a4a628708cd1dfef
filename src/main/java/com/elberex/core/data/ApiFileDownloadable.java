/*
 * Adapts an ApiFile to the Downloadable interface, passing its URL and size through, with no inner
 * content, and marks it as counted in size calculation.
 */
package com.elberex.core.data;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.Downloadable;

import java.util.List;
import java.util.Random;

public class ApiFileDownloadable implements Downloadable {

    private final ApiFile file;

    public ApiFileDownloadable(ApiFile file) {
        this.file = file;
    }

    @Override
    public int getId() {
        // Returns a fresh random value on each call, so the id is not stable between calls.
        return new Random().nextInt();
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return null;
    }

    @Override
    public String getUrl() {
        return file.getUrl();
    }

    @Override
    public long getSize() {
        return file.getSize();
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
