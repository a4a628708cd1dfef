/*
 * Runs the screen for one training. It loads the training with its statistics and fills the view
 * with the title, tags, score and time totals, the materials list and the download button, then
 * sends taps on to the video, PDF, link, HTML, SCORM, materials and final-test screens. While the
 * screen is shown, the presenter listens to download progress and turns events for its training id
 * into button states through setDownloadStatus. onDataLoaded creates downloadState, which
 * setDownloadStatus and the download callbacks then read. Screens opened with this presenter as
 * callback report watched documents back, and those reports are synced through the interactor.
 */
package com.elberex.learn.screens.sections

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.screens.sections.BaseSectionPresenter
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.LearnEvents
import com.elberex.learn.LearnModule
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.beans.Tag
import com.elberex.learn.screens.LearnScreenArguments
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.screens.sections.SectionInteractor.DocumentType
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.learn.services.sync.LearnSynchronizationService

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Презентер, отвечающий за отображение информации о модуле
 */
class SectionPresenter @Inject constructor(@MainThread mainThread: Scheduler,
                                                    @IsTablet private val isTablet: Boolean,
                                                    private val timeFormatter: TimeFormatter,
                                                    private val synchronizationService: LearnSynchronizationService,
                                                    private val keyValueStore: KeyValueStore,
                                                    configurationManager: ConfigurationManager,
                                                    tracker: AnalyticTracker,
                                                    eventBus: AppEventBus,
                                                    private val mixPanelService: LearnMixPanelService
) : BaseSectionPresenter<LearnAndroidRouter, SectionAndroidView, SectionInteractor, LearnScreenArguments>(mainThread, configurationManager),
        DownloadProgressListener, MaterialWatchedCallback, TagListener {

    /**
     * Indexes of the HD and SD rows in the quality dialog; onQualityDownloadChosen turns the
     * chosen index into the isHd flag of downloadTraining.
     */
    companion object {
        const val DialogHdPosition = 0
        const val DialogSdPosition = 1
    }

    /**
     * Holds the full HD and SD sizes and the current isHd flag. It is lateinit and set only in
     * onDataLoaded, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var downloadState: DownloadState

    val tracker: AnalyticTracker = tracker

    /**
     * Scheduler that receives the materials list result in fillInDetails, so that view calls run
     * on the main thread.
     */
    private val mainThread: Scheduler = mainThread

    val eventBus = eventBus

    /**
     * Флаг для того, чтобы показать или спрятать описание модуля
     */
    private var isAbout = false

    /**
     * Set by loadData from the interactor and null until a training with arguments.trainingId is
     * found.
     */
    private var training: FullTrainingWithStatistic? = null

    /**
     * Progress events reach this presenter only between showed and hided, so events fired while
     * the screen is hidden are never applied to the view.
     */
    override fun showed() {
        interactor.registerDownloadProgressListener(this)
        super.showed()
    }

    override fun hided() {
        interactor.unregisterDownloadProgressListener(this)
        super.hided()
    }

    /**
     * Shows the progress indicator and waits for the learn sync. Both the success and the error
     * branch hide the indicator again, and the error branch also shows the no-network toast.
     */
    override fun receiveData() {
        view.fadeInProgress()
        synchronizationService.syncAndWaitOnMainThread(object : UpdateListener {
            override fun onEndUpdate() {
                onReceiveSuccess()
                view.fadeOutProgress()
            }

            override fun onError(e: Exception) {
                onReceiveFailed()
                view.fadeOutProgress()
                view.showNoNetworkToast()
            }
        })
    }

    /**
     * Returns false when the interactor has no training for the id, leaving training null.
     */
    override fun loadData(): Boolean {
        training = interactor.getFullTraining(arguments.trainingId)
        return training != null
    }

    /**
     * Data counts as loaded only if the base condition holds and the training is still stored, so
     * a training deleted since loading is reported as not loaded.
     */
    override fun isDataLoaded(): Boolean {
        return super.isDataLoaded() && interactor.isTrainingExists(arguments.trainingId)
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        view.fadeOutProgress()
        // Download sizes are read from the training's fullSize before the null-safe block below,
        // so training must already be set here by loadData.
        downloadState = DownloadState(training!!.fullSize.hd, training!!.fullSize.sd)
        training?.let { t ->
            interactor.isNew(t.id)
            // A null name becomes an empty title; fillInDetails sets the title again just below.
            view.setTitle(t.name ?: "")
            t.tags?.let {
                // Tags are shown in their natural sort order.
                view.setTagItems(it.sortedBy { it })
            }
        }
        // After isNew, so that the opening it marks goes out with this sync.
        interactor.synchronize()
        fillInDetails()
        tracker.sendScreenName("evaluation_test_finish_details")

        // Both events go out only after the view has been filled and the sync has been started.
        eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(LearnModule.MODULE_ID))
        eventBus.fireEventOnUiThread(LearnEvents.TrainingOpened(arguments.trainingId))
    }

    /**
     * Adds up earned versus possible scores and watched versus total material time, then fills the
     * view. Example: interaction scores of 10 and 5 give 15 possible points; a final test with 3
     * questions at 2 points each adds 6, for 21.
     */
    private fun fillInDetails() {
        training?.let { trainingWithStatistic ->
            var userScores = 0
            trainingWithStatistic.interactionStatistic.forEach {
                userScores += it.userScores
            }
            var totalScores = 0
            trainingWithStatistic.interactions.forEach {
                totalScores += it.scores
            }
            var totalUserDuration = 0
            trainingWithStatistic.materialsStatistic.forEach {
                totalUserDuration += it.userDuration
            }
            var totalDuration = 0
            trainingWithStatistic.materials.forEach {
                totalDuration += it.getDuration()
            }
            trainingWithStatistic.finalTest?.let {
                if (it.getQuestions() != null) {
                    // The final test counts only when its question list is non-null; its earned
                    // points come from finalTestStatistic.
                    userScores += trainingWithStatistic.finalTestStatistic.userScores
                    // Possible final-test points are points per question times the number of
                    // questions.
                    totalScores += it.getScores() * it.getQuestions().size
                }
            }
            // Watched time is capped at total time: a user time of 700 against a total of 600 is
            // shown as 600.
            if (totalUserDuration > totalDuration) {
                totalUserDuration = totalDuration
            }
            view.setTitle(trainingWithStatistic.name)
            view.setIcon(trainingWithStatistic.image)
            view.setStatistic(
                    timeFormatter.formatTrainingUserTime(totalUserDuration, totalDuration),
                    timeFormatter.formatTrainingTotalTime(totalDuration),
                    userScores,
                    totalScores)
            view.setTrainingName(trainingWithStatistic.name)
            view.setTrainingDescription(trainingWithStatistic.description)
            view.setDownloadSizeText(trainingWithStatistic.sdSize)

            // The list is built on the io scheduler and delivered on mainThread. On error the list
            // arrives as null and the throwable is ignored, so a null or empty result leaves the
            // current items unchanged.
            interactor.getMaterialsList(trainingWithStatistic)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .subscribe { list, _ ->
                        if (!list.isNullOrEmpty()) {
                            view.setItems(list)
                        }
                    }

            // Needs downloadState, which onDataLoaded has set before calling this method.
            setDownloadStatus()
            // On phones only. A new training always opens the about block and sets isAbout, so a
            // later expand click closes it; otherwise the block follows the saved isAbout toggle.
            if (!isTablet) {
                if (!trainingWithStatistic.isNew) {
                    if (isAbout) {
                        view.showAboutLayout(withAnimation = false)
                    } else {
                        view.hideAboutLayout()
                    }
                } else {
                    isAbout = true
                    view.showAboutLayout(withAnimation = false)
                }
            }
        }
    }

    /**********************************************************************************************/
    /****************************************Download listener*************************************/
    /**********************************************************************************************/

    override fun onStart(downloadable: Downloadable) {
        // Only training downloads for this screen's id refresh the button.
        if (downloadable.id == arguments.trainingId && downloadable is TrainingDownloadable) {
            setDownloadStatus()
        }
    }

    /**
     * Picks the HD or SD downloaded look from the finished downloadable's hd flag and reports a
     * successful download with its size.
     */
    override fun onComplete(downloadable: Downloadable) {
        val id = downloadable.id
        if (id == arguments.trainingId && downloadable is TrainingDownloadable) {
            if (downloadable.hd) {
                val trainingId = arguments.trainingId
                view.setDownloadButtonDownloadedHd(interactor.isAvailableTrainingVideo(trainingId))
            } else {
                val trainingId = arguments.trainingId
                view.setDownloadButtonDownloadedSd(interactor.isAvailableTrainingVideo(trainingId))
            }
            mixPanelService.sendCourseDownloaded(downloadable.size, "Successful")
        }
    }

    /**
     * Unlike onStart, this reacts to any downloadable. It first resets the button to the SD size,
     * then setDownloadStatus corrects it from the stored status.
     */
    override fun onStop(downloadable: Downloadable) {
        val sizeSd = downloadState.sizeSd
        view.setDownloadButtonAvailable(sizeSd)
        setDownloadStatus()
    }

    /**
     * Progress outside 0..100 is treated as completion: a value of 101 goes to onComplete instead
     * of the progress bar.
     */
    override fun onProgress(downloadable: Downloadable, progress: Int) {
        val id = downloadable.id
        if (id == arguments.trainingId && downloadable is TrainingDownloadable) {
            if (progress <= 100 && progress >= 0) {
                view.setDownloadButtonProgress(progress)
            } else {
                onComplete(downloadable)
            }
        }
    }

    /**
     * Also reacts to any downloadable and reports it as canceled before resetting the button and
     * reading the status again.
     */
    override fun onRemove(downloadable: Downloadable) {
        mixPanelService.sendCourseDownloaded(downloadable.size, "Download canceled")
        val sizeSd = downloadState.sizeSd
        view.setDownloadButtonAvailable(sizeSd)
        setDownloadStatus()
    }

    /**
     * The error message, or an empty string when there is none, goes to the analytics event; the
     * button is shown as paused before being refreshed from the stored status.
     */
    override fun onError(downloadable: Downloadable, throwable: Throwable) {
        val id = downloadable.id
        if (id == arguments.trainingId && downloadable is TrainingDownloadable) {
            val d = downloadable.size
            mixPanelService.sendCourseDownloaded(d, throwable.message ?: "")
            view.setDownloadButtonPaused()
            setDownloadStatus()
        }
    }

    /**********************************************************************************************/
    /******************************************Downloading*****************************************/
    /**********************************************************************************************/

    fun onDownloadClick() {
        // True after the status has been handled by a cancel, remove or dequeue branch, so the
        // second when cannot start a download in the same click. Example: DOWNLOADING cancels and
        // stops; NONE falls through to the online check and checkNetworkBeforeDownloading.
        var needToFreezeButton = false
        tracker.sendAction("learn_downloads_btn")
        val trainingId = arguments.trainingId
        val downloadStatus = interactor.getDownloadStatus(trainingId)
        when (downloadStatus) {
            DownloadStatus.DOWNLOADING -> {
                interactor.cancelDownload(trainingId)
                setDownloadStatus()
                needToFreezeButton = true
            }
            DownloadStatus.DOWNLOADED -> {
                // For a downloaded training the view shows a remove dialog; nothing is removed in
                // this branch.
                view.removeTrainingDialog(trainingId)
                setDownloadStatus()
                needToFreezeButton = true
            }
            DownloadStatus.IN_QUEUE -> {
                val name = training!!.name
                // On confirmation the queued training is removed with the quality flag from
                // isDownloadingHd, and the button is reset.
                view.downloadCancelDialog(trainingId, name) {
                    // The queued training is removed with the quality flag read at confirmation
                    // time.
                    interactor.removeTraining(trainingId, interactor.isDownloadingHd(trainingId))
                    view.setDownloadButtonAvailable(downloadState.sizeSd)
                    setDownloadStatus()
                }
                needToFreezeButton = true
            }
        }
        if (!needToFreezeButton) {
            // PAUSED resumes and NONE starts a new download; any other status is ignored here.
            if (interactor.isOnline()) {
                when (downloadStatus) {
                    DownloadStatus.NONE -> checkNetworkBeforeDownloading(trainingId)
                    DownloadStatus.PAUSED -> checkNetworkBeforeContinueDownloading(trainingId)
                }
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    /**
     * Reads the stored download status of this training and sets the button from it. It also
     * updates downloadState.isHd.
     */
    private fun setDownloadStatus() {
        val trainingId = arguments.trainingId
        val training = this.training
        val trainingHdSize = training?.hdDownloadable?.videoContent?.size
        // Elvis binds tighter than the comparison, so this is (size ?: 0) > 0. A missing HD
        // downloadable or video list gives 0, which disables HD.
        val enableHDLoading = trainingHdSize ?: 0 > 0
        // isHd is true when an HD copy is downloaded and HD is enabled, or when an HD download is
        // running.
        downloadState.isHd = (enableHDLoading && interactor.isDownloadedHd(trainingId))
                || interactor.isDownloadingHd(trainingId)
        when (interactor.getDownloadStatus(trainingId)) {
            DownloadStatus.NONE -> {
                val sizeSd = downloadState.sizeSd
                view.setDownloadButtonAvailable(sizeSd)
            }
            DownloadStatus.DOWNLOADED -> {
                if (enableHDLoading && interactor.isDownloadedHd(trainingId)) {
                    view.setDownloadButtonDownloadedHd(interactor.isAvailableTrainingVideo(trainingId))
                } else {
                    view.setDownloadButtonDownloadedSd(interactor.isAvailableTrainingVideo(trainingId))
                }
            }
            // A paused download shows its last progress first and then switches the button to the
            // paused look.
            DownloadStatus.PAUSED -> {
                val p = interactor.getActualProgressForDownloadable(trainingId)
                view.setDownloadButtonProgress(p)
                view.setDownloadButtonPaused()
            }
            DownloadStatus.IN_QUEUE -> view.setDownloadButtonInQueue()
            DownloadStatus.DOWNLOADING -> {
                val p = interactor.getActualProgressForDownloadable(trainingId)
                view.setDownloadButtonProgress(p)
            }
        }
    }

    /**********************************************************************************************/
    /*****************************************Start/Expand*****************************************/
    /**********************************************************************************************/

    fun onStartClick() {
        // Starting always closes the about block and clears the toggle.
        isAbout = false
        view.hideAboutLayout()
    }


    fun onExpandClick() {
        // The view is updated from the old value before isAbout is flipped.
        if (!isAbout) {
            view.showAboutLayout()
        } else {
            view.hideAboutLayout()
        }
        isAbout = !isAbout
    }

    /**********************************************************************************************/
    /****************************************Downloading*******************************************/
    /**********************************************************************************************/

    /**
     * Удаление тренинга
     */
    fun onRemoveTrainingDialogOk(id: Int) {
        // The quality flag passed to removal comes from whether the HD copy is the one downloaded.
        interactor.removeTraining(id, interactor.isDownloadedHd(id))
        setDownloadStatus()
    }

    /**
     * Запускается загрузка тренинга
     */
    private fun askQualityOrDownloadTraining(id: Int) {
        val trainingSdSize = interactor.getTrainingSdSize(id)
        val trainingHdSize = interactor.getTrainingHdSize(id)

        val availableTrainingVideo = interactor.isAvailableTrainingVideo(id)
        val training = this.training
        val hdDownloadable = training?.hdDownloadable

        // The same HD rule as in setDownloadStatus: a missing or empty HD video list disables HD.
        val enableHDLoading = hdDownloadable?.videoContent?.size ?: 0 > 0

        //качество хд и сд
        if (availableTrainingVideo && trainingSdSize > 0 && trainingHdSize > 0 && enableHDLoading) {
            view.showQualityChooseDialog(trainingSdSize, trainingHdSize)
        } else if (availableTrainingVideo && enableHDLoading && trainingHdSize > 0) {
            //качество хд
            downloadTraining(id, true)
        } else if (availableTrainingVideo && trainingSdSize > 0) {
            //качество сд
            downloadTraining(id, false)
        } else {
            downloadTraining(id, false)
        }
    }

    fun onQualityDownloadChosen(position: Int) {
        val id = arguments.trainingId
        // Positions other than the two constants are ignored.
        when (position) {
            DialogSdPosition -> downloadTraining(id, false)
            DialogHdPosition -> downloadTraining(id, true)
        }
    }

    fun onQualityDialogCancel() {
        view.qualityDialogDismiss()
    }

    /**
     * Refreshes the button right after the download is queued so the new status shows at once.
     */
    private fun downloadTraining(id: Int, isHd: Boolean) {
        interactor.downloadTraining(id, isHd)
        setDownloadStatus()
    }

    /**
     * При нажатии на кнопку загрузки проверяется доступ к интернету и месту
     * если всё ок показывается диалог загрузки
     * если что то не так показывается соответствующий тост
     *
     * @param id - id модуля
     */
    private fun checkNetworkBeforeDownloading(id: Int) {
        // Online state is checked again here because the download dialog callback runs later.
        if (interactor.isOnline()) {
            val hasFreeSpace = interactor.hasFreeSpace(id)
            if (hasFreeSpace) {
                // The quality choice is made only after the user confirms the download dialog.
                view.downloadDialog(id) { askQualityOrDownloadTraining(id) }
            } else {
                view.showNoFreeSpaceToast()
            }
        } else {
            view.showNoNetworkToast()
        }
    }

    /**
     * Same checks as for a new download, but confirmation resumes with the quality of the paused
     * download instead of asking again.
     */
    private fun checkNetworkBeforeContinueDownloading(id: Int) {
        if (interactor.isOnline()) {
            val hasFreeSpace = interactor.hasFreeSpace(id)
            if (hasFreeSpace) {
                view.downloadDialog(id) {
                    val isHd = interactor.isDownloadingHd(id)
                    downloadTraining(id, isHd)
                }
            } else {
                view.showNoFreeSpaceToast()
            }
        } else {
            view.showNoNetworkToast()
        }
    }

    /**********************************************************************************************/
    /***************************************PDF files**********************************************/
    /**********************************************************************************************/

    fun onPdfWatchClick(trainingPdf: ApiFile?) {
        // A PDF opens offline only if the training is downloaded, and a null file does nothing.
        // The downloaded flag goes to the PDF screen, and this presenter receives pdfWatched.
        whenTrainingExists(arguments.trainingId) {
            val downloaded = interactor.getDownloadStatus(arguments.trainingId) == DownloadStatus.DOWNLOADED
            if (downloaded || interactor.isOnline()) {
                if (trainingPdf != null) {
                    interactor.updateStartTime(arguments.trainingId)
                    tracker.sendAction("learn_course_document_open")
                    router.startPdfScreen(trainingPdf.getName(), trainingPdf, downloaded, this)
                }
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    /**
     * Links always need the network; the URL goes to analytics and to the browser screen with this
     * presenter as callback.
     */
    fun onLinkClick(url: String) {
        whenTrainingExists(arguments.trainingId) {
            if (interactor.isOnline()) {
                interactor.updateStartTime(arguments.trainingId)
                tracker.sendAction("learn_course_url_open")
                mixPanelService.sendCourseUrlOpened(url)
                router.startBrowseUrl(url, this)
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    /**********************************************************************************************/
    /***************************************Section info*******************************************/
    /**********************************************************************************************/

    fun onSectionInfoClick(text: String) {
        view.showDialog(text)
    }

    /**********************************************************************************************/
    /*****************************************Materials********************************************/
    /**********************************************************************************************/

    fun onMaterialStartClick(sourceId: Int, sectionId: Int) {
        // startMaterialVideo repeats the same existence check.
        whenTrainingExists(arguments.trainingId) {
            startMaterialVideo(sourceId, sectionId)
        }
    }

    fun startMaterialVideo(sourceId: Int, sectionId: Int) {
        whenTrainingExists(arguments.trainingId) {
            interactor.updateStartTime(arguments.trainingId)
            // Every video start sets this flag to true; it is never reset here.
            keyValueStore.setBoolean("FIRST_TRAINING_VIDEO", true)
            router.startTrainingVideo(arguments.trainingId, sectionId, sourceId)
        }
    }

    fun onLockMaterialClick() {
        val lockedMaterialText = interactor.lockedMaterialText
        view.showDialog(lockedMaterialText)
    }

    /**
     * Opens the materials screen for the given section and material, passing on whether the
     * section is available.
     */
    fun onInteractionsMenuClick(isSectionAvailable: Boolean, sectionId: Int, materialId: Int) {
        whenTrainingExists(arguments.trainingId) {
            router.startMaterialsScreen(arguments.trainingId, isSectionAvailable, sectionId, materialId)
        }
    }

    fun onFintestDetailsClick(fintestId: Int) {
        whenTrainingExists(arguments.trainingId) {
            router.showFinalTestDetails(fintestId, true)
        }
    }

    /**
     * Records the start time before showing the final test popup.
     */
    fun onFintestStartClick() {
        whenTrainingExists(arguments.trainingId) {
            interactor.updateStartTime(arguments.trainingId)
            router.showFinalTestPopup(arguments.trainingId)
        }

    }

    /**
     * Left empty, so clearing a filter has no effect on this screen.
     */
    override fun onClearFilterClick() {
    }

    /**
     * If the training is no longer stored, the action is dropped and reloadData runs instead of
     * the callback.
     */
    private fun whenTrainingExists(trainingId: Int, callback: () -> Unit) {
        if (interactor.isTrainingExists(trainingId)) {
            callback()
        } else {
            reloadData()
        }
    }

    /**********************************************************************************************/
    /*************************************Materials callback***************************************/
    /**********************************************************************************************/

    override fun pdfWatched() {
        // Called back by the PDF screen opened with this presenter; syncs the watched state of the
        // training's PDF documents.
        interactor.synchronizeDocs(arguments.trainingId, DocumentType.pdf)
    }

    override fun urlWatched() {
        interactor.synchronizeDocs(arguments.trainingId, DocumentType.link)
    }

    override fun htmlWatched() {
        interactor.synchronizeDocs(arguments.trainingId, DocumentType.html)
    }

    /**
     * The raw SCORM data string is passed on unchanged for this training's statistic.
     */
    override fun scormUpdate(data: String) {
        interactor.updateScormStatistic(arguments.trainingId, data)
    }

    override fun onTagClick(tag: Tag) {
    }

    /**
     * Unlike PDF and links, this has no existence or network check. The HTML screen is opened by
     * training id and reports back through htmlWatched.
     */
    fun onHtmlClick(file: ApiFile) {
        interactor.updateStartTime(arguments.trainingId)
        router.startHtmlScreen(arguments.trainingId, this)
    }

    fun onScormClick(file: ApiFile) {
        // The stored SCORM statistic's data goes to the SCORM screen, and changes come back
        // through scormUpdate.
        val scormStatistic = interactor.getScormStatistic(arguments.trainingId)
        interactor.updateStartTime(arguments.trainingId)
        router.startScormScreen(arguments.trainingId, scormStatistic.data, this)
    }
}
