/*
 * Image with up to five size variants mapped from JSON keys, acting as a Downloadable container:
 * it has no URL or size of its own and is left out of size calculation, while its variants become
 * separate downloads. The constructors taking a URL or a file fill only the origin variant.
 */
package com.elberex.core.data.api;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Data;

@Data
public class Image implements Serializable, Downloadable {

    @SerializedName("origin")
    public ApiFile origin;

    @SerializedName("xlg")
    public ApiFile xlarge;

    @SerializedName("lg")
    public ApiFile large;

    @SerializedName("md")
    public ApiFile medium;

    @SerializedName("sm")
    public ApiFile small;

    public Image() {
    }

    public Image(ApiFile origin) {
        setOrigin(origin);
    }

    public Image(String url) {
        setOrigin(new ApiFile(url, -1));
    }

    @Override
    public int getId() {
        // Id is the hash of the first present variant in the order medium, small, large, origin;
        // xlarge is never checked, and with none present a new random value is returned on each
        // call.
        if (medium != null) {
            return medium.hashCode();
        } else if (small != null) {
            return small.hashCode();
        } else if (large != null) {
            return large.hashCode();
        } else if (origin != null) {
            return origin.hashCode();
        } else {
            return new Random().nextInt();
        }
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // Adds small, medium, large, then origin, skipping null ones; xlarge is never added.
        final List<Downloadable> downloadables = new ArrayList<>();
        if (small != null) {
            downloadables.add(new SimpleUrlDownloadable(small.url));
        }
        if (medium != null) {
            downloadables.add(new SimpleUrlDownloadable(medium.url));
        }
        if (large != null) {
            downloadables.add(new SimpleUrlDownloadable(large.url));
        }
        if (origin != null) {
            downloadables.add(new SimpleUrlDownloadable(origin.url));
        }
        return downloadables;
    }

    @Override
    public long getSize() {
        return -1;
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
