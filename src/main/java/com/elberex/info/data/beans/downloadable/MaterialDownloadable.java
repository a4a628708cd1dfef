/*
 * A single PDF material: its URL is the pdf field, it has no inner content and it always counts
 * toward size calculation.
 */
package com.elberex.info.data.beans.downloadable;

import com.elberex.downloadable.Downloadable;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MaterialDownloadable implements Downloadable {

    int id;
    String pdf;
    long size;

    @Override
    public String getUrl() {
        return pdf;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return Collections.emptyList();
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
