/*
 * Drives SCORM playback and a guarded exit. Once downloaded, it blocks back, unpacks the course
 * and prepares the player on an io thread, then opens the returned URL. A back press asks the page
 * to finish and leaves when the page reports completion or after about three seconds. A finish
 * reported without a back press leaves at once, and isBackPressed makes sure only one of these two
 * paths calls back().
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.screens.presentation.PresentationPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ScormPresenter :
        PresentationPresenter<ScormPresenter, ScormAndroidView, ScormInteractor, ScormArguments>() {

    /**
     * Stays null until the first state change, and null lets onBackPressed go on to the finish
     * request.
     */
    var currentStatus: DownloadStatus? = null

    @Volatile
    var isBackPressed: Boolean = false

    @Volatile
    var isFinished: Boolean = false

    override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
        super.onDownloadStateChanged(training, downloadStatus)
        currentStatus = downloadStatus
        if (downloadStatus === DownloadStatus.DOWNLOADED) {

            (screen as ScormScreen).canGoBack = false

            addDisposable(
                    interactor.unzip(training.scorm)
                            .subscribeOn(Schedulers.io())
                            .flatMap { directory -> interactor.preparePlayer(directory) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .subscribe(BiConsumer{path, throwable ->
                                if (throwable == null) {
                                    view.openUrl(path!!)
                                } else {
                                    throwable.printStackTrace()
                                }
                            })
            )

        } else {
            (screen as ScormScreen).canGoBack = true;
        }
    }

    override fun onGetTraining(training: Training) {
        super.onGetTraining(training)
        view.setTitle(training.scorm.name)
    }

    fun onScormProgressChanged(message: String) {
        arguments.callback.scormUpdate(message);
    }

    override fun onBackPressed() {

        if (isBackPressed) {
            return
        }

        isBackPressed = true
        // With a known but undownloaded course nothing is loaded, so the screen's flag, which is
        // true here, lets navigation go ahead.
        if (currentStatus != null && currentStatus !== DownloadStatus.DOWNLOADED) {
            return
        }

        view.finishScorm();

        // Ticks 0, 1, 2 come one second apart, and the chain ends at tick 2 or at the first tick
        // after isFinished turns true, so back() runs within about three seconds.
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile { t: Long -> t < 2 && !isFinished }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    back()
                }.subscribe())
    }

    fun onFinish() {
        isFinished = true
        if (!isBackPressed) {
            // Posted to the main thread because the bridge thread calls this. After a back press,
            // the timer navigates instead.
            addDisposable(Single.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BiConsumer { bool, throwable -> back() })
            )
        }
    }

    fun back() {
        (screen as ScormScreen).canGoBack = true
        router.back()
    }
}
