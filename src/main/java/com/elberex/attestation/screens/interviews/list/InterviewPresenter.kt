/*
 * Drives the interview list: it loads data through the interactor, pushes it to the view and opens
 * an interview's details when one is tapped. It listens to the app event bus from showed until
 * hided, and a finished sync triggers a reload. A failed sync shows a connection error instead.
 * Loading runs on the IO scheduler with progress shown for the whole request.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.list.AttestationMainCommonPresenter
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.MaterialListBean
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AnalyticTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InterviewPresenter @Inject constructor(private val tracker: AnalyticTracker,
                                             eventBus: AppEventBus,
                                             synchronizationService: AttestationSynchronizationService)
    :AttestationMainCommonPresenter<AttestationAndroidRouter,
                                    InterviewAndroidView,
                                    InterviewInteractor
                                    >(eventBus, synchronizationService), AppEventListener {

    override fun showed() {
        // The listener is registered before super.showed runs.
        tracker.sendScreenName("Опросы")
        appEventBus.addListener(this)
        super.showed()
    }

    override fun onMaterialClick(material: MaterialListBean) {
        startInterviewDetailsScreen(material.id)
    }

    // The progress indicator is faded in here and again when the load subscribes.
    override fun onRefresh() {
        super.onRefresh()
        view.fadeInProgress()
        getInterviews()
    }

    // The view is only touched on the main thread, and doFinally fades progress out after both
    // success and error.
    private fun getInterviews(){
        val disposable = interactor.getInterviewData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{ view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { data, error ->
                    updateCounters()
                    // updateCounters runs before this check, so counters refresh whatever the
                    // outcome.
                    if (error != null) {
                        view.showConnectionError()
                    } else {
                        view.setData(data)
                    }
                }
        // The subscription is kept through addDisposable.
        addDisposable(disposable)
    }


    override fun hided() {
        appEventBus.removeListener(this)
    }

    fun startInterviewDetailsScreen(interviewId: Int) {
        router.startInterviewDetailsScreen(interviewId)
    }

    override fun onEvent(event: AppEvent) {
        if(event is CoreEvents.SyncDone){
            // This check sits inside the SyncDone branch, so it matches only events that are both
            // SyncDone and SyncError.
            if(event is CoreEvents.SyncError){
                view.showConnectionError()
            } else {
                // A successful sync reloads the list from local data.
                getInterviews()
            }
            view.fadeOutProgress()
        }
    }
}
