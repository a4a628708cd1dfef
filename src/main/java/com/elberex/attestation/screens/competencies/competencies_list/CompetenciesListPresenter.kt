/*
 * Drives the competency list screen. While shown, it listens on the app event bus and starts a
 * sync. When a sync finishes, it reloads the competencies off the main thread, hands them to the
 * view and reports the number of new items. Tapping an item opens that competency's details
 * screen.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.AttestationModule
import com.elberex.attestation.screens.attestation.AttestationHomeScreen
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.IsNewListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CompetenciesListPresenter @Inject constructor(
        private val appEventBus: AppEventBus
) : ListPresenter<AttestationAndroidRouter, CompetenciesListView, CompetenciesListInteractor, ScreenArguments>(), AppEventListener {

    var listener: IsNewListener? = null

    override fun onEvent(event: AppEvent) {
        when (event) {
            is CoreEvents.SyncDone -> {
                // The list is reloaded after failed syncs too, and only a SyncError adds the
                // connection message.
                if (event is CoreEvents.SyncError) view.showConnectionError()
                loadCompetency()
            }
        }
    }

    override fun showed() {
        super.showed()
        // The listener is registered before onRefresh, so events from the sync it starts can reach
        // this presenter.
        appEventBus.addListener(this)
        onRefresh()
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    private fun loadCompetency() {
        addDisposable(
                interactor.getCompetencies()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .subscribe { result, _ ->
                            result?.let { view.setData(it) }
                            // The count covers every group. Groups [A new, B new] and [C] give 2,
                            // and an errored load with a null result gives 0.
                            listener?.isNewChanged(AttestationHomeScreen.competenciesPosition, result?.values?.sumOf { items -> items.count { it.new } } ?: 0)
                            // This fires even when the load failed.
                            appEventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(AttestationModule.MODULE_ID))
                        }
        )
    }

    override fun onRefresh() {
        super.onRefresh()
        view.fadeInProgress()
        // Progress is hidden once the sync ends or fails, whether or not the list has loaded yet.
        interactor.sync {
            view.fadeOutProgress()
        }
    }

    fun onCompetencyClick(item: CompetencyItem) {
        router.startCompetencyDetailsScreen(item.id)
    }

}
