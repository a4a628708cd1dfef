/*
 * Fills the info_screen_image layout with one picture, given as a bare address.
 */
package com.elberex.info.screens.images;

import android.view.View;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * One picture over the whole screen.
 */
public class ImageAndroidView extends AndroidView<ImagePresenter> {

    private ElberexImageView image;

    @Override
    protected int getLayoutId() {
        return R.layout.info_screen_image;
    }

    @Override
    protected void bindView(View root) {
        image = root.findViewById(R.id.image);
    }

    public void showImage(String url) {
        // Wraps the address in an Image so that the shared ElberexImageView loading can show a
        // single URL.
        image.setImage(new Image(url));
    }
}
