/*
 * Downloadable entry for profile content; Lombok adds accessors, equals, hashCode, toString and an
 * all-fields constructor next to the custom one. In the custom one, progress stays 0 and
 * innerContent lists the image first, then the cs items.
 */
package com.elberex.profile.data;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
@Getter
public class ProfileDownloadableItem implements Downloadable {
    private int id;
    private int progress;
    private String name;
    private Image image;
    private String url;
    private long size;
    private List<Downloadable> innerContent;
    private Downloadable original;

    public ProfileDownloadableItem(int id, String name, String url, long size, Image image, List<Downloadable> cs, Downloadable original) {
        this.id = id;
        this.url = url;
        this.size = size;
        this.name = name;
        this.image = image;
        this.original = original;
        innerContent = new ArrayList<>();
        // The image is added even when it is null.
        innerContent.add(image);
        if(cs != null) innerContent.addAll(cs);
    }

    @Override
    public boolean neededForSizeCalculation() {
        // Delegates to original, so original must be non-null here.
        return original.neededForSizeCalculation();
    }
}
