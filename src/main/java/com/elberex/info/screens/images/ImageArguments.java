package com.elberex.info.screens.images;

import com.elberex.screens.ScreenArguments;

/**
 * The address of the picture to show.
 */
public class ImageArguments implements ScreenArguments {
    public final String url;

    public ImageArguments(String url) {
        this.url = url;
    }
}
