/*
 * Backs a list screen of downloaded trainings. When the screen is shown, it loads training
 * downloads on an io thread, adds each one's status, quality and progress, then on the main thread
 * stores the result in trainings and passes it to the view. While the screen is shown, the
 * presenter is registered as a download listener; hided unregisters it. All listener callbacks and
 * user actions end in updateDownloadProgress, which patches the matching cached item and refreshes
 * only that row. Download, remove, cancel and queue-removal actions each wait for a view
 * confirmation dialog before calling the interactor.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.data.TrainingForView
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.screens.downloads.DownlodablePresenter
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DownloadsPresenter @Inject constructor(
        private val tracker: AnalyticTracker
): ListPresenter<ProfileAndroidRouter, DownloadsAndroidView, DownloadsInteractor, ScreenArguments>(),
        DownloadProgressListener,
        DownlodablePresenter {

    /**
     * Copy of the list last passed to the view. updateDownloadProgress searches only this list, so
     * callbacks for trainings not yet loaded change nothing.
     */
    private val trainings = ArrayList<TrainingForView>()

    override fun onStart(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    override fun onComplete(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    override fun onStop(downloadable: Downloadable) {
        // Progress is read back from the interactor rather than reset, so a stopped download keeps
        // its partial bar.
        val progress = interactor.getActualProgressForDownloadable(downloadable)
        updateDownloadProgress(downloadable, progress)
    }

    override fun onProgress(downloadable: Downloadable, progress: Int) {
        updateDownloadProgress(downloadable, progress)
    }

    override fun onRemove(downloadable: Downloadable) {
        updateDownloadProgress(downloadable, 0)
    }

    override fun onError(downloadable: Downloadable, throwable: Throwable) {
        // An error is shown like a stop: the row keeps the stored progress instead of dropping to
        // zero.
        onStop(downloadable)
    }

    override fun viewCreated() {
        super.viewCreated()
        tracker.sendScreenName("Загрузки")
    }

    override fun showed() {
        addDisposable(interactor.getTrainingDownloads()
                .subscribeOn(Schedulers.io())
                .map {
                    var list = ArrayList<TrainingForView>()
                    it.forEach {
                        val training = TrainingForView(it)
                        // Only DOWNLOADED, PAUSED and DOWNLOADING set extra fields; any other
                        // status leaves isHd and progress as constructed.
                        training.downloadStatus = interactor.getDownloadStatus(training.id)
                        when (training.downloadStatus) {
                            DownloadStatus.DOWNLOADED ->{
                                training.isHd = interactor.isDownloadedHd(training.id)
                            }
                            DownloadStatus.PAUSED, DownloadStatus.DOWNLOADING -> {
                                training.isHd = interactor.isTrainingDownloadingHd(training.id)
                                // The quality being downloaded picks which downloadable's progress
                                // is read; for example, isHd true reads from hdDownloadable.
                                val downloadable = if (training.isHd) it.hdDownloadable else it.sdDownloadable
                                training.progress = interactor.getActualProgressForDownloadable(downloadable)
                            }
                            else -> {}
                        }
                        list.add(training)
                    }

                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The loading indicator appears only while the cache is empty, so later shows
                    // refresh silently; doFinally hides it in every case.
                    if (trainings.size == 0) {
                        view.showLoading()
                    }
                }
                .doFinally {
                    view.hideLoading()
                }
                .subscribe { it ->
                    trainings.clear()
                    trainings.addAll(it)
                    view.setDownloads(it)
                })
        // Registering happens after the subscription starts, so early callbacks can arrive before
        // the list loads and then find no matching item.
        interactor.registerDownloadsListener(this)
    }

    override fun hided() {
        interactor.unregisterDownloadsListener(this)
    }

    override fun onTrainingClick(item: TrainingForView) {
        router.startTrainingDetails(item.id)
    }

    override fun onDownloadClick(item: TrainingForView) {
        tracker.sendAction("profile_learn_course_download_btn")
        //Если интернет отсутствует, выводим сообещние и выходим
        if (!interactor.isOnline()) {
            view.showToastErrorOffline()
            return
        }

        // downloadTraining runs only if the user confirms the dialog.
        view.downloadDialog{ downloadTraining(item) }
    }

    private fun downloadTraining(training: TrainingForView) {
        val trainingId = training.id

        // A paused download resumes in the quality it started with and skips the quality choice.
        if (interactor.getDownloadStatus(trainingId) == DownloadStatus.PAUSED) {
            onDownloadWithQuality(trainingId, interactor.isTrainingDownloadingHd(trainingId))
            return
        }

        val sdSize = training.sdSize
        val hdSize = training.hdSize

        //Если есть разное качество видео, то выводим диалог для выбора качества
        if (training.hasHdVideoContent() && training.hasSdVideoContent()) {
            // Both sizes are divided by 1024 twice, so 52428800 becomes 50.0. The interactor is
            // called later, once the user picks a quality.
            view.downloadQualityDialog(
                    trainingId,
                    sdSize.toFloat() / 1024f / 1024f,
                    hdSize.toFloat() / 1024f / 1024f)
            return
        } else if (sdSize > 0) {
            onDownloadWithQuality(trainingId, false)
        } else if (hdSize > 0) {
            onDownloadWithQuality(trainingId, true)
        }

    }

    fun onDownloadWithQuality(trainingId: Int, hd: Boolean) {

        // Free space is checked for the chosen quality before anything is queued.
        if (!interactor.hasFreeSpace(trainingId, hd)) {
            view.showNoFreeSpaceError()
            return
        }
        interactor.downloadTraining(trainingId, hd)

        // Reads the cached downloadable for that quality so the row shows its new status at once.
        updateDownloadStatus(trainingId, hd)
    }

    fun onQualityDialogCancel() {
        view.qualityDialogDismiss()
    }

    override fun onRemoveDownload(item: TrainingForView) {
        tracker.sendAction("profile_learn_course_delete_btn")
        view.downloadRemoveDialog{ cancelDownload(item) }
    }

    fun cancelDownload(item: TrainingForView) {
        val trainingId = item.id
        // Captured before cancelling, because the cancel can change what getCurrentDownloading
        // returns.
        val currentDownloadable = interactor.getCurrentDownloading()

        interactor.cancelDownloading(trainingId, item.isHd)
        // Resets the captured download's row to zero, even if it belongs to another training; the
        // else branch restores that row's progress.
        updateDownloadProgress(currentDownloadable, 0)

        // If the cancelled training was the one actively downloading, the queue is restarted so
        // the next item can begin. Otherwise, the current download's real progress is shown again.
        if (currentDownloadable != null && !interactor.isDownloadablePaused && currentDownloadable.id == trainingId) {
            interactor.startDownloading()
        } else {
            interactor.getCurrentDownloading()?.let    {
                val progress = interactor.getActualProgressForDownloadable(it)
                updateDownloadProgress(it, progress)
            }
        }
    }

    override fun onPauseDownload() {
        interactor.pauseDownloading()
    }

    override fun onCancelDownload(item: TrainingForView) {
        val trainingName = item.name
        view.downloadCancelDialog(trainingName, {cancelDownload(item)})
    }

    override fun onRemoveFromQueueDownload(item: TrainingForView) {
        view.showRemoveFromQueueDialog { cancelDownload(item) }
    }

    private fun updateDownloadStatus(trainingId: Int, hd: Boolean) {
        val downloadable = interactor.getTrainingDownloadFromCache(trainingId, hd)

        if (downloadable == null) {
            return
        }
        val progress = interactor.getActualProgressForDownloadable(downloadable)

        updateDownloadProgress(downloadable, progress)

    }

    private fun updateDownloadProgress(downloadable: Downloadable?, progress: Int) {

        // Only a TrainingDownloadable carries the hd flag read below; other downloadables are
        // ignored.
        if (downloadable == null || !(downloadable is TrainingDownloadable)) {
            return
        }
        trainings.forEach { item ->
            if (item.id != downloadable.id)
                return@forEach

            val status = interactor.getDownloadStatus(downloadable.id)
            item.progress = progress
            item.isHd = downloadable.hd
            // The status is written back only when it changes, which avoids a write on every
            // progress tick.
            if (item.downloadStatus != status) {
                item.downloadStatus = status
                interactor.updateTrainingDownload(item)
            }
            view.refreshItem(item)
            // This non-local return leaves updateDownloadProgress, so only the first item with a
            // matching id is updated.
            return
        }
    }

}
