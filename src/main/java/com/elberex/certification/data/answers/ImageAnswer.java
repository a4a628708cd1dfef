/*
 * A selectable picture answer: Answer keeps its correctness, while the picture sits in an
 * ImagePreview that the view draws and hands over on long press.
 */
package com.elberex.certification.data.answers;

import com.elberex.core.data.api.Image;

/**
 * A picture answer of a select-image question.
 */
public class ImageAnswer extends Answer {
    private final int id;
    private final ImagePreview imagePreview;

    public ImageAnswer(int id, Image image, boolean correct) {
        super(correct);
        this.id = id;
        this.imagePreview = new ImagePreview(image);
    }

    public int getId() {
        return id;
    }

    public ImagePreview getImagePreview() {
        return imagePreview;
    }
}
