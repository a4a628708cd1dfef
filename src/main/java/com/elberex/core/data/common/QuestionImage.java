/*
 * Forwards the URL and size of the origin image held by the parent Image, falling back to null or
 * 0 when no origin is set. It counts as a single download with no inner content and is included in
 * size totals.
 */
package com.elberex.core.data.common;

import com.elberex.core.data.api.Image;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.Downloadable;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuestionImage extends Image {

    @Override
    public int getId() {
        if (getOrigin() != null) {
            return getOrigin().hashCode();
        }
        // With no origin, each call returns a new random number, so two calls on the same object
        // can give different ids.
        return new Random().nextInt();
    }

    public boolean hasImage() {
        return getOrigin() != null && !StringUtils.isEmpty(getOrigin().getUrl());
    }

    @Override
    public String getUrl() {
        if (getOrigin() != null) {
            return getOrigin().getUrl();
        }
        return null;
    }

    @Override
    public long getSize() {
        return getOrigin() != null ? getOrigin().getSize() : 0;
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
