package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;

import java.io.Serializable;

/**
 * One answer option of a test question; stored in blobs, so it is Serializable.
 */
public interface Option extends Serializable {
    int getId();

    String getAnswer();

    boolean isCorrect();

    Image getImageAnswer();
}
