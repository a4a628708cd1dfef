package com.elberex.core.screens.cropper_screen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.types.base.interactor.Interactor
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject

class CropperInteractor @Inject constructor(@AppContext private val context: Context) : Interactor() {
    /**
     * Reads the image at a content or file address; null when it cannot be read.
     */
    fun load(path: String): Bitmap? = try {
            context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            null
        }

    /**
     * Saves the middle square of the image as a JPEG in the cache folder and gives its file address.
     */
    fun crop(bitmap: Bitmap): String {
        val side = Math.min(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        val file = File(context.cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file).toString()
    }
}
