/*
 * Transparent full-screen image view that forwards close taps to the presenter and loads the given
 * image at its original size into the layout's image view.
 */
package com.elberex.message_chat.screens.news_feed

import android.view.View
import android.widget.ImageView
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ImageHelper
import com.elberex.core.view.image.ImageOptions
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

class FullImageView @Inject internal constructor(val imageHelper : ImageHelper) : AndroidView<FullImagePresenter>() {

    /**
     * The passed view is not used; the close button is looked up on root.
     */
    override fun bindView(view: View?) {
        root.findViewById<ImageView>(R.id.image_close).setOnClickListener{
            presenter.onImageCloseClick()
        }
    }

    /**
     * Called by the presenter on every show, so the image is loaded again each time the screen
     * appears.
     */
    fun setImage(image: Image) {
        val options = ImageOptions.builder()
                .size(ImageOptions.Size.ORIGIN)
                .build()
        imageHelper.displayImage((root.findViewById(R.id.full_image) as ImageView), image, options, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_full_image
    }

    override fun isTransparent(): Boolean {
        return true
    }
}
