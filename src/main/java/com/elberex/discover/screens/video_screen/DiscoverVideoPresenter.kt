/*
 * Drives the discover video screen on top of the base video presenter. reloadData fetches the
 * discover by id on the IO scheduler, stores it as the current content or clears it on error, and
 * then passes control to the base reload. Once the base reports the data as loaded, an unviewed
 * discover is marked viewed and an IsNewChanged event is fired for the discover module. Video end,
 * network loss, the unplayable-video dialog and the error dialog all end in goBack.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.discover.DiscoverModule
import com.elberex.discover.DiscoverRouter
import com.elberex.discover.actions.ViewAction
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.screens.base_video.BaseVideoPresenter
import com.elberex.learn.screens.base_video.VideoContent
import com.elberex.learn.screens.base_video.video_quality.QualityController
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DiscoverVideoPresenter @Inject constructor(
    @IsTablet isTablet: Boolean,
    val mainThread: Scheduler,
    private val tracker: AnalyticTracker,
    appStore: KeyValueStore,
    qualityController: QualityController,
    configurationManager: ConfigurationManager,
    private val viewAction: ViewAction,
    private val appEventBus: AppEventBus
) : BaseVideoPresenter<DiscoverRouter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>(
    isTablet,
    mainThread,
    appStore,
    tracker,
    qualityController,
    configurationManager
) {

    /**
     * Set only by the reloadData callback and read by getVideoContent and onDataLoaded. It is null
     * until a load succeeds and again after a failed one.
     */
    private var content: VideoContent? = null

    override fun showed() {
        tracker.sendScreenName("Просмотр_видео_Узнавай")
        super.showed()
    }

    override fun reloadData() {
        addDisposable(interactor.getVideoContent(arguments.discoverId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { content, error ->
                if (error != null) onContentError(error)
                if (content != null) onContentSuccess(content)
                // The base reload is called on success and on error alike, after content has been
                // stored or cleared, so the base always sees the latest result.
                super.reloadData()
            })
    }

    /**
     * Будет вызван, если прошла попытка загрузить контент и она была успешной
     */
    private fun onContentSuccess(content: VideoContent) {
        this.content = content
    }

    /**
     * Будет вызван, если прошла попытка загрузить контент,
     * но во время загрузки, что-то пошло не так и она оборвалась
     */
    private fun onContentError(error: Throwable) {
        content = null // Не удалось получить информацию о видео
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // Only a DiscoverBean is marked as viewed; null or any other content type does nothing.
        when (val content = content) {
            is DiscoverBean -> {
                if (content.isViewed.not()) {
                    viewAction.view(content)
                    // The callback ignores both result and error, so IsNewChanged is fired whether
                    // the view action succeeds or fails.
                    addDisposable(viewAction.execute()
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { _, _ ->
                            appEventBus.fireEventOnUiThread(
                                CoreEvents.IsNewChanged(DiscoverModule.MODULE_ID)
                            )
                        })
                }
            }
        }
    }

    override fun receiveData() {
        // Reports success at once without loading anything, since content comes only from
        // reloadData.
        onReceiveSuccess()
    }

    override fun onVideoEnd() {
        super.onVideoEnd()
        goBack()
    }

    override fun onAlertDialogNetworkGone() {
        goBack()
    }

    override fun onAlertDialogUnablePlayOkClick() {
        goBack()
    }

    override fun errorDialogOkClick() {
        goBack()
    }

    override fun goBack() {
        // When router.length is 1, back is handed to the activity through the view. Any other
        // length, such as 2, goes through router.back().
        if (router.length == 1) {
            view.back()
        } else {
            router.back()
        }
    }

    override fun getVideoContent(): VideoContent? {
        return content
    }

    override fun isFirstVideo(): Boolean {
        // Always true for this screen.
        return true
    }

    fun onBackPressed() {
        // Called from the screen's canGoBack before the base back handling.
        view.stopPlayBack()
    }

}
