/*
 * Downloads chat attachments into an app-named folder under the public Downloads directory and
 * answers questions about those files. loadFile turns the downloader's stream into a Single that
 * emits a path worked out before the transfer starts. isFileDownloaded and getFileDownloadedPath
 * build their path from that folder plus the url's last segment. hasFreeSpace compares a byte
 * count with the free space on the data partition.
 */
package com.elberex.message_chat.service

import android.content.Context
import android.os.Environment
import android.os.StatFs

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.downloadable.SimpleUrlDownloadable
import com.elberex.downloadable.download.DownloadLifecycleController
import com.elberex.downloadable.download.DownloadsDirectoryNamingRule
import com.elberex.downloadable.download.FileDownloader
import com.elberex.downloadable_android.R
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.module.interactor.ContextInteractorService

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.OkHttpClient

class MessagesInteractorContextSevice @Inject constructor(context: Context, okHttpClient: OkHttpClient,
                                                          val provider: NetworkStateProvider) : ContextInteractorService(context) {

    @Suppress("DEPRECATION")
    private val fileDownloader = FileDownloader(okHttpClient, DownloadsDirectoryNamingRule(context), DownloadLifecycleController.AlwaysActual())

    // Emits the local path once the download has completed
    fun loadFile(file: UploadedFile): Single<String> {
        return Single.create<String> { emitter ->
            val downloadable = SimpleUrlDownloadable(file.url)
            // The path is read before downloading so that the completion callback can emit it; the
            // downloader's naming rule decides its value.
            val filePath = fileDownloader.getFilePath(downloadable)
            // Emitted items are ignored and only completion yields the path; tryOnError does not
            // throw when the Single has already been disposed.
            fileDownloader.downloadOne(downloadable).subscribeOn(Schedulers.io()).subscribe({ }, { emitter.tryOnError(it) },
                { emitter.onSuccess(filePath) })
        }

    }

    fun isFileDownloaded(file: UploadedFile): Boolean {
        return File(getFileDownloadedPath(file)).exists()
    }

    fun getFileDownloadedPath(file: UploadedFile): String {
        return getDownloadedFileDirectory() + getFileNameWithType(file)
    }

    // Last path segment of the url
    private fun getFileNameWithType(file: UploadedFile): String {
        return file.url.substring(file.url.lastIndexOf(File.separatorChar) + 1,
                file.url.length)
    }

    private fun getDownloadedFileDirectory(): String {
        val appName = context.getString(R.string.app_name)
        val directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() +
                File.separator + appName + File.separator
        val storageDir = File(directoryPath)
        // The mkdirs result is ignored, so every path lookup also creates the folder.
        storageDir.mkdirs()
        return directoryPath
    }

    @Suppress("DEPRECATION")
    fun hasFreeSpace(size: Long): Boolean {
        return with(StatFs(Environment.getDataDirectory().path)) {
            // Converting to Long keeps the product from overflowing Int; for example 4096 × 1000 =
            // 4,096,000 must be strictly greater than size.
            return blockSize * availableBlocks.toLong() > size
        }
    }
}
