/*
 * Connects download events for one training to a view and to a state callback.
 * setCurrentDownloadTraining supplies the training. After that, each event whose download matches
 * it becomes a LearnDownloadState with a size label and progress for the view. setDownloadStatus
 * rebuilds the full status from the context interactor and also reports it to callback. start and
 * stop register and unregister this object for progress events. onDownloadClick turns a tap into
 * cancel, remove or cancel-queue dialogs, or into network, space and quality checks before a
 * download is queued.
 */
package com.elberex.learn.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.DownloadProgressListener
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.screens.sections.DownloadState

class LearnDownloadMiddleware(internal val view: LearnDownloadStateListener, private
                              val callback: LearnDownloadListener) : DownloadProgressListener {

    /**
     * Built on the first call to getDownloadState and never reset. If it is first read before a
     * training is set, both sizes are 0.
     */
    private var internalDownloadState: DownloadState? = null
    private var training: Training? = null

    internal fun getDownloadState(): DownloadState {
        if (internalDownloadState == null) {
            val sdSizeHd = training?.hdDownloadable?.size ?: 0L
            val sdSize = training?.sdDownloadable?.size ?: 0L

            internalDownloadState = DownloadState(sdSizeHd, sdSize)
        }
        return internalDownloadState!!
    }

    /**
     * These services are resolved from the application assembly while the object is being
     * constructed, so the application must already be set up at that point.
     */
    private val mixPanelService: LearnMixPanelService =
            BaseApp.getApplication().assembly.getInstance(LearnMixPanelService::class.java)
    private val trainingProvider: TrainingProvider =
            BaseApp.getApplication().assembly.getInstance(TrainingProvider::class.java)
    private val materialProvider: MaterialProvider =
            BaseApp.getApplication().assembly.getInstance(MaterialProvider::class.java)
    private val sectionProvider: SectionProvider =
            BaseApp.getApplication().assembly.getInstance(SectionProvider::class.java)
    internal val contextInteractor: LearnContextInteractorService =
            BaseApp.getApplication().assembly.getInstance(LearnContextInteractorService::class.java)

    /**
     * Progress events reach this object only between start and stop. Calling stop removes the
     * interactor's reference to this listener.
     */
    fun start() {
        contextInteractor.registerDownloadProgressListener(this)
    }

    fun stop() {
        contextInteractor.unregisterDownloadProgressListener(this)
    }

    /**
     * Until this is called, every event handler and onDownloadClick returns without doing
     * anything. Calling it also pushes the current status to the view and the callback right away.
     */
    fun setCurrentDownloadTraining(training: Training) {
        this.training = training
        setDownloadStatus(training)
    }

    override fun onStart(download: Downloadable) {
        val training = training ?: return
        if (isCurrentDownload(download))
            setDownloadStatus(training)
    }

    override fun onComplete(download: Downloadable) {
        val training = training ?: return
        if (!isCurrentDownload(download)) return
        // The cast holds because isCurrentDownload has already checked the type.
        val dl = download as TrainingDownloadable
        setDownloadStatus(training)
        val hasVideo = isAvailableTrainingVideo(training.id)
        // The hd flag of the finished downloadable picks both the label and which stored size is
        // shown.
        val downloadState = if (dl.hd) LearnDownloadState.DownloadedHd else LearnDownloadState.DownloadedSd
        val hdOrSd = if (dl.hd) getDownloadState().sizeHd else getDownloadState().sizeSd

        view.setDownloadStatus(downloadState, hdOrSd, hasVideo = hasVideo)
        // Sends an analytics event with the downloaded size and a result label.
        mixPanelService.sendCourseDownloaded(download.size, "Successful")
    }

    override fun onStop(download: Downloadable) {
        val training = training ?: return
        if (!isCurrentDownload(download)) return

        // Shows Paused with the SD size first. setDownloadStatus then recomputes the status and
        // may replace it.
        view.setDownloadStatus(LearnDownloadState.Paused, this.getDownloadState().sizeSd)
        setDownloadStatus(training)
    }

    override fun onProgress(download: Downloadable, progress: Int) {
        if (training == null || !isCurrentDownload(download)) return
        val dl = download as TrainingDownloadable
        // Progress outside 0..100, such as 101 or -1, is treated as completion and handed to
        // onComplete.
        if (progress > 100 || progress < 0) {
            onComplete(download)
            return
        }

        val hdOrSd = if (dl.hd) getDownloadState().sizeHd else getDownloadState().sizeSd
        view.setDownloadStatus(LearnDownloadState.Progress, hdOrSd, progress)
    }

    override fun onRemove(download: Downloadable) {
        val training = training ?: return

        mixPanelService.sendCourseDownloaded(download.size, "Download canceled")
        view.setDownloadStatus(LearnDownloadState.Available, this.getDownloadState().sizeSd)
        setDownloadStatus(training)
    }

    override fun onError(download: Downloadable, t: Throwable?) {
        val training = training ?: return
        if (!isCurrentDownload(download)) return

        mixPanelService.sendCourseDownloaded(download.size, t?.message ?: "")
        view.setDownloadStatus(LearnDownloadState.Paused)
        setDownloadStatus(training)
    }

    /**
     * True only when the download's id equals the current training's id and it is a
     * TrainingDownloadable. It is false while no training is set.
     */
    private fun isCurrentDownload(download: Downloadable): Boolean {
        return download.id == training?.id && download is TrainingDownloadable
    }

    /**
     * Returns true if any material in any section of a stored training has a video. It returns
     * false when the provider does not hold the training.
     */
    fun isAvailableTrainingVideo(tid: Int): Boolean {
        var isAvailableVideo = false
        if (trainingProvider.hasTraining(tid)) {
            val sections = sectionProvider.getSectionsByTrainingId(tid)
            sections.forEach {
                val materials = materialProvider.getMaterialsBySectionId(it.id)
                materials.forEach { material ->
                    if (material.video != null)
                        isAvailableVideo = true
                }
            }
        }
        return isAvailableVideo
    }

    internal fun setDownloadStatus(training: Training) {
        // True only when an HD downloadable exists and its video content is not empty.
        val hasHdVideo = (training.hdDownloadable?.videoContent?.size ?: 0) > 0

        // Since && binds tighter than ||, isHd is true when HD has video and is the only
        // downloaded quality, or when the queued download is HD.
        getDownloadState().isHd = hasHdVideo && isDownloadedHd(training) || isDownloadingHd(training)

        val sizeHdOrSd = if (isDownloadingHd(training)) getDownloadState().sizeHd
        else getDownloadState().sizeSd

        // The status goes to the callback before the view is updated.
        val status = getDownloadStatus(training)
        callback.onDownloadStateChanged(training, status)
        when (status) {
            DownloadStatus.DOWNLOADED -> {
                val hasVideo = isAvailableTrainingVideo(training.id)
                // The HD label is shown only when HD has video and is downloaded while SD is not.
                // Every other downloaded case shows SD.
                if (hasHdVideo && isDownloadedHd(training))
                    view.setDownloadStatus(LearnDownloadState.DownloadedHd, getDownloadState().sizeHd, hasVideo = hasVideo)
                else
                    view.setDownloadStatus(LearnDownloadState.DownloadedSd, getDownloadState().sizeSd, hasVideo = hasVideo)
            }
            DownloadStatus.PAUSED -> view.setDownloadStatus(LearnDownloadState.Paused, sizeHdOrSd,
                    getActualProgressForDownloadable(training))
            DownloadStatus.IN_QUEUE -> view.setDownloadStatus(LearnDownloadState.InQueue, sizeHdOrSd)
            DownloadStatus.NONE -> view.setDownloadStatus(LearnDownloadState.Available, this.getDownloadState().sizeSd)
            DownloadStatus.DOWNLOADING -> view.setDownloadStatus(LearnDownloadState.Progress, sizeHdOrSd,
                    getActualProgressForDownloadable(training))
        }
    }

    /**
     * The SD status wins unless it is NONE. For example, SD PAUSED with HD DOWNLOADED gives
     * PAUSED. The HD status shows only when SD is NONE.
     */
    private fun getDownloadStatus(training: Training): DownloadStatus {
        val statusSd = contextInteractor.getDownloadStatus(training.sdDownloadable)
        val statusHd = contextInteractor.getDownloadStatus(training.hdDownloadable)

        return if (statusSd != DownloadStatus.NONE)
            statusSd
        else statusHd
    }

    /**
     * Reads progress from the HD downloadable when the queue entry for this training is HD, and
     * from SD otherwise.
     */
    private fun getActualProgressForDownloadable(training: Training): Int {
        val downloadable =
                if (isDownloadingHd(training))
                    training.hdDownloadable
                else
                    training.sdDownloadable

        return contextInteractor.getActualProgressForDownloadable(downloadable)
    }

    /**
     * Looks up the queue by training id and returns false when nothing is queued.
     */
    private fun isDownloadingHd(training: Training): Boolean {
        val download = contextInteractor.getDownloadableFromQueue(training.id)
        return download?.hd ?: false
    }

    /**
     * True when HD is downloaded and SD is not.
     */
    fun isDownloadedHd(training: Training): Boolean {
        return (
                contextInteractor.getDownloadStatus(training.hdDownloadable) ==
                        DownloadStatus.DOWNLOADED) && (
                contextInteractor.getDownloadStatus(training.sdDownloadable) !=
                        DownloadStatus.DOWNLOADED
                )
    }

    /**
     * Estimates the remaining bytes as the full size times the unfinished fraction. For example,
     * hdSize 1000 at progress 40 gives 1000 * (1 - 0.4) = 600.
     */
    private fun hasFreeSpace(training: Training, isHdVideo: Boolean): Boolean {
        val actualProgress = getActualProgressForDownloadable(training)
        val approximateCurrentFilesSize = (((if (isHdVideo) training.hdSize else training.sdSize)) * (
                1 - actualProgress.toFloat() / 100))
        val needSize = approximateCurrentFilesSize.toLong()
        return contextInteractor.hasFreeSpace(needSize)
    }

    /**
     * Если isHd = true - массив Downloadable будет содержать HD версию курса
     */
    private fun downloadTraining(training: Training, isHd: Boolean) {
        // Without enough space, nothing is queued and the view is left unchanged apart from the
        // toast.
        if (!hasFreeSpace(training, isHd)) {
            view.showNoFreeSpaceToast()
            return
        }

        view.setDownloadSizeText(getDownloadState().sizeSdKb)

        contextInteractor.downloadTraining(
                if (isHd) training.hdDownloadable
                else training.sdDownloadable
        )
        // Refreshes the view and callback so the newly queued download shows its state.
        setDownloadStatus(training)
    }

    /**
     * The first when handles states that need no network: DOWNLOADING cancels, DOWNLOADED asks to
     * remove and IN_QUEUE asks to cancel. Only NONE and PAUSED reach the online check, and any
     * other status returns.
     */
    fun onDownloadClick() {
        val training = training ?: return
        var stopClick = false
        val status = getDownloadStatus(training)
        when (status) {
            DownloadStatus.DOWNLOADING -> {
                // Cancels the downloadable of the quality currently in the queue.
                contextInteractor.cancelDownload(training.getDownloadable(isDownloadingHd(training)))
                setDownloadStatus(training)
                stopClick = true
            }
            DownloadStatus.DOWNLOADED -> {
                // The action is handed to the dialog as a lambda, so it runs only if the view
                // invokes it.
                val removeCallback = { removeTrainingCallback(training, this) }

                view.removeTrainingDialog(removeCallback)
                setDownloadStatus(training)
                stopClick = true
            }
            DownloadStatus.IN_QUEUE -> {
                val id = training.id
                val trainingTitle = training.name
                val callback = { cancelDownloadCallback(training, this) }

                view.downloadCancelDialog(id, trainingTitle, callback)
                stopClick = true
            }
            else -> {
            }
        }
        if (stopClick) return

        if (!contextInteractor.isOnline()) {
            view.showNoNetworkToast()
            return
        }

        when (status) {
            DownloadStatus.NONE -> checkNetworkBeforeDownloading(training)
            DownloadStatus.PAUSED -> checkNetworkBeforeContinueDownloading(training)
            else -> return
        }
    }

    /**
     * Checks connectivity again, then shows the download dialog. Confirming it leads to quality
     * selection.
     */
    private fun checkNetworkBeforeDownloading(training: Training) {
        if (!contextInteractor.isOnline()) {
            view.showNoNetworkToast()
            return
        }

        val callback = { askQualityOrDownloadTraining(training) }

        view.downloadDialog(training.id, callback)
    }

    private fun checkNetworkBeforeContinueDownloading(training: Training) {
        when {
            !contextInteractor.isOnline() -> view.showNoNetworkToast()
            // A resume keeps the quality of the queued entry. Space is checked against that
            // downloadable's full size, not the remaining part.
            !contextInteractor.hasFreeSpace(training.getDownloadable(isDownloadingHd(training)).size) -> view.showNoFreeSpaceToast()
            else -> view.downloadDialog(training.id) {
                downloadTraining(training, isDownloadingHd(training))
            }
        }
    }

    /**
     * A choice is offered only when both qualities have video and a positive size. Otherwise HD is
     * used if usable, then SD, and SD is the fallback when neither qualifies. For example, sdSize
     * 0 and hdSize 500 with HD video downloads HD directly.
     */
    private fun askQualityOrDownloadTraining(training: Training) {
        val sdSize = training.sdSize
        val hdSize = training.hdSize
        val hasSdVideo = training.sdDownloadable.videoContent.size > 0
        val hasHdVideo = (training.hdDownloadable?.videoContent?.size
                ?: 0) > 0


        if (hasSdVideo && sdSize > 0 && hdSize > 0 && hasHdVideo) {
            view.showQualityChooseDialog(sdSize, hdSize) {
                // The chosen Boolean is passed on as isHd.
                downloadTraining(training, it)
            }
        } else if (hasHdVideo && hdSize > 0)
            downloadTraining(training, true)
        else if (hasSdVideo && sdSize > 0)
            downloadTraining(training, false)
        else
            downloadTraining(training, false)
    }

}
