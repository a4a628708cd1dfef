/*
 * The done button forwards to the presenter, which calls setImage with the loaded bitmap, or
 * showLoadError when the image cannot be read, both on open and again on done.
 */
package com.elberex.core.screens.cropper_screen

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.elberex.core.R
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.base.AndroidView

class CropperAndroidView : AndroidView<CropperPresenter>() {
    override fun getLayoutId() = R.layout.screen_cropper

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.done).setOnClickListener { presenter.onDoneClick() }
    }

    fun setImage(bitmap: Bitmap) {
        root.findViewById<ImageView>(R.id.image).setImageBitmap(bitmap)
    }

    fun showLoadError() {
        Notifier.notify(root, R.string.common_cropper_load_error_text, Notifier.Length.LONG)
    }
}
