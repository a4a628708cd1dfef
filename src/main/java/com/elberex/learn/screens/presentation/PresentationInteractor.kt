/*
 * Supplies the presenter's data as lazy RxJava Singles. getTrainingDownloads looks up a training's
 * presentation download by id. unzip finds the local file for an ApiFile and passes its path to
 * UnzipMapper. Each Single does its work on the thread it is subscribed on.
 */
package com.elberex.learn.screens.presentation

import android.content.Context

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ApiFileDownloadable
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.screens.share_screen.utils.UnzipMapper
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.io.File
import java.io.FileNotFoundException

open class PresentationInteractor : Interactor() {
    private val trainingProvider: TrainingProvider = BaseApp.getApplication().getAssembly().getInstance(TrainingProvider::class.java)
    /**
     * The naming rule maps a downloadable to its local file path, using the Context from the
     * assembly.
     */
    private val namingRule: AndroidSimpleFilesDirNamingRule = AndroidSimpleFilesDirNamingRule(BaseApp.getApplication().getAssembly().getInstance(Context::class.java))

    /**
     * The naming rule only computes a path, so the explicit exists check is what turns a
     * not-yet-downloaded file into a FileNotFoundException. That error propagates and skips
     * UnzipMapper.
     */
    fun unzip(file: ApiFile): Single<String> {
        return Single.create<String> { subscriber ->
            val downloadable = ApiFileDownloadable(file)
            val path = namingRule.getFilenameFromDownloadable(downloadable)
            if (File(path).exists()) {
                subscriber.onSuccess(path)
            } else {
                subscriber.onError(FileNotFoundException())
            }
        }.flatMap(UnzipMapper())
    }

    /**
     * A null from the provider becomes an error carrying the id in its message, since a Single
     * cannot emit null.
     */
    fun getTrainingDownloads(id: Int): Single<Training> {
        return Single.create { subscriber ->
            val training = trainingProvider.getTrainingPresentationDownloadable(id)
            if (training != null) {
                subscriber.onSuccess(training)
            } else {
                subscriber.onError(NullPointerException("Training $id does not exists"))
            }
        }
    }

}
