package com.elberex.core.data.api

import android.net.Uri
import com.elberex.core.app.BaseApp
import okhttp3.MediaType
import okhttp3.RequestBody

class RequestHelper {

    fun getImageRequestBody(url: String): RequestBody? {
        val resolver = BaseApp.getApplication().contentResolver
        // Gives null if the resolver or descriptor is null; use closes both descriptor and stream.
        return resolver?.openAssetFileDescriptor(Uri.parse(url), "r")
            ?.use { descriptor -> descriptor.createInputStream().use { stream -> stream.readBytes() } }
            ?.let { RequestBody.create(MediaType.parse("image/*"), it) }
    }
}
