/*
 * Gives event screens file download, file deletion and connectivity checks through a
 * context-backed service. loadFile builds a downloadable from the API file's url and size, runs it
 * through the shared downloader on the IO scheduler and resolves to the local path. removeFile
 * deletes by bare name from app-private files, and isOnline reads the network state manager.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.NetworkStateManager
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.downloadable.SimpleUrlDownloadable
import com.elberex.downloadable.download.DownloadLifecycleController
import com.elberex.downloadable.download.FileDownloader
import com.elberex.screens.android.module.interactor.ContextInteractorService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable
import javax.inject.Inject
import okhttp3.OkHttpClient

class EventsContextInteractorService @Inject constructor(context: Context, okHttpClient: OkHttpClient) :
        ContextInteractorService(context), EventsContextInteractorServiceInterface {

    private val fileDownloader = FileDownloader(okHttpClient, AndroidSimpleFilesDirNamingRule(context), DownloadLifecycleController.AlwaysActual())
    private val networkStateManager = NetworkStateManager(context)

    override fun loadFile(apiFile: ApiFile): Single<String> {
        // The Callable runs when the Single is subscribed, before the download starts. The empty
        // collector drops every item the download stream emits.
        val downloadable = SimpleUrlDownloadable(apiFile.url, apiFile.size)
        // Waits for the download to finish, then emits the local file path
        return fileDownloader.downloadOne(downloadable).collect(
                Callable { fileDownloader.getFilePath(downloadable) },
                { _, _ -> }
        ).subscribeOn(Schedulers.io())
    }

    override fun removeFile(path: String) {
        // Context.deleteFile takes a bare name, so only the text after the last separator is kept,
        // e.g. "/files/a.pdf" becomes "a.pdf". A path with no separator is used whole because
        // lastIndexOf returns -1.
        val s = path.substring(path.lastIndexOf(File.separator) + 1)
        context.deleteFile(s)
    }

    override fun isOnline(): Boolean {
        return networkStateManager.isConnected
    }
}
