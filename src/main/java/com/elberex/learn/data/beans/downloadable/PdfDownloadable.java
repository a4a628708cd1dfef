/*
 * Turns an ApiFile into a URL download by passing its url and size to SimpleUrlDownloadable, and
 * marks the result as counted in size calculation.
 */
package com.elberex.learn.data.beans.downloadable;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.SimpleUrlDownloadable;

public class PdfDownloadable extends SimpleUrlDownloadable {
    public PdfDownloadable(ApiFile apiFile) {
        // apiFile must not be null, because its getters are called before the object exists.
        super(apiFile.getUrl(), apiFile.getSize());
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
