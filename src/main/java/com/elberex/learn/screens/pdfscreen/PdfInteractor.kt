/*
 * Turns a PDF ApiFile into a local file path as a Single, and deleteFile removes a fetched copy by
 * its url.
 */
package com.elberex.learn.screens.pdfscreen

import android.content.Context
import com.elberex.core.data.api.ApiFile
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.downloadable.SimpleUrlDownloadable
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * A document of a downloaded course is read from the download; any other is fetched into the
 * app's files folder, named by the last part of its url, until deleteFile.
 */
class PdfInteractor @Inject constructor(
    @AppContext private val context: Context,
    private val binder: DownloadServiceBinder,
    private val okHttpClient: OkHttpClient
) : Interactor() {

    /**
     * The callable runs per subscription on an IO thread; a failed request or write reaches the
     * subscriber as an error instead of a path.
     */
    fun getPdfFile(pdf: ApiFile): Single<String> = Single.fromCallable {
        val downloadable = SimpleUrlDownloadable(pdf.url, pdf.size)
        // A finished download with this url and size is read in place, with no network call.
        if (binder.isDownloaded(downloadable)) {
            AndroidSimpleFilesDirNamingRule(context).getFilenameFromDownloadable(downloadable)
        } else {
            val file = fileFor(pdf.url)
            okHttpClient.newCall(Request.Builder().url(pdf.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                // Replaces any earlier copy with that name; use closes the stream and the response
                // even on failure.
                file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
            }
            file.path
        }
    }.subscribeOn(Schedulers.io())

    /**
     * The result of delete is ignored, so a missing file is not an error.
     */
    fun deleteFile(url: String) {
        fileFor(url).delete()
    }

    /**
     * Takes the text after the url's last slash: a url ending in /docs/a.pdf gives a.pdf in
     * filesDir.
     */
    private fun fileFor(url: String) = File(context.filesDir, url.substringAfterLast('/'))
}
