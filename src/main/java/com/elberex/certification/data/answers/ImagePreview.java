package com.elberex.certification.data.answers;

import com.elberex.core.data.api.Image;

/**
 * A picture shown as an item, opened full size on a tap.
 */
public class ImagePreview extends Item {
    private final Image image;

    public ImagePreview(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
