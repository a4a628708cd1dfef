package com.elberex.core.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Background picture of the authorization screens, cropped to fill the screen.
 */
public class ElberexAuthorizationCropImageView extends AppCompatImageView {

    public ElberexAuthorizationCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
