/*
 * Drives the tests list screen. While the screen is shown it listens on the app event bus. After a
 * synchronization finishes, or when the user pulls to refresh, it reloads the level map from the
 * interactor and pushes it into the view. Clicking an item opens that test's details through the
 * router.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.screens.common.list.AttestationMainCommonPresenter
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.MaterialListBean
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AnalyticTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AttestationMainPresenter @Inject constructor(private val tracker: AnalyticTracker,
                                                   eventBus: AppEventBus,
                                                   synchronizationService: AttestationSynchronizationService)
    : AttestationMainCommonPresenter<AttestationAndroidRouter, AttestationMainAndroidView, AttestationMainInteractor>(eventBus, synchronizationService), AppEventListener {

    override fun onMaterialClick(material: MaterialListBean) {
        startTestDetailsScreen(material.id)
    }

    override fun onEvent(e: AppEvent?) {
        when (e) {
            is CoreEvents.SyncDone -> {
                // SyncError is detected here only when the event is also a SyncDone, because the
                // outer branch filters first. On success the list is reloaded, and the progress
                // fade-out runs in both cases.
                if (e is CoreEvents.SyncError) {
                    view.showConnectionError()
                } else {
                    getCompetenciesAndLevelMap()
                }
                view.fadeOutProgress()
            }
        }
    }

    override fun showed() {
        tracker.sendScreenName("Тесты")
        // The listener is added on showed and removed in hided, so sync events reach onEvent only
        // between those two calls.
        appEventBus.addListener(this)
        super.showed()
    }

    override fun onRefresh() {
        super.onRefresh()
        view.fadeInProgress()
        getCompetenciesAndLevelMap()
    }

    private fun getCompetenciesAndLevelMap() {
        // The query runs on the io scheduler and its result arrives on the main thread.
        // doOnSubscribe sits below subscribeOn, so fadeInProgress runs on the calling thread.
        // doFinally hides the progress after success, error or disposal. addDisposable registers
        // the load with the presenter's disposables.
        addDisposable(interactor.getLevelMap()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe(BiConsumer { materialListMap, throwable ->
                    if (throwable != null) {
                        view.showConnectionError()
                        return@BiConsumer
                    }
                    // Counters are updated before the new data reaches the adapter; on error
                    // neither step runs.
                    updateCounters()
                    view.setData(materialListMap)
                })
        )
    }

    override fun hided() {
        appEventBus.removeListener(this)
    }

    fun startTestDetailsScreen(id: Int) = router.startTestDetailsScreen(id)
    fun getTestStatistic(id: Int): TestStatistic = interactor.getTestStatistic(id)
}
