/*
 * Presents the details screen of one competency test and starts the test from it. receiveData runs
 * a competency sync with this presenter as listener. Sync completion or failure is forwarded to
 * the base class's success or failure path. reloadData reads the details off the main thread and
 * stores them in test, and loadData reports whether that worked. onDataLoaded then fills the view,
 * and the start button opens either the strict-mode screen or the normal process screen, but only
 * when online.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.finaltest.TestStrictMode
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * stricMode is injected and fixed for the presenter's life; it only chooses which screen
 * onStartClick opens.
 */
class CompetenciesDetailsPresenter @Inject constructor(@TestStrictMode private val stricMode: Boolean) :
    BaseDetailsPresenter<AttestationAndroidRouter, CompetenciesDetailsView, CompetenciesDetailsInteractor, CompetenciesArguments>(
        BaseApp.getApplication().assembly.getInstance(Scheduler::class.java),
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    ),
    UpdateListener {

    private val synchronizationService: CompetenciesSynchronizationService =
        BaseApp.getApplication().assembly.getInstance(CompetenciesSynchronizationService::class.java)
    /**
     * Null until a reload succeeds; it is set back to null if a later reload fails.
     */
    private var test: CompetencyDetails? = null

    override fun loadData(): Boolean {
        return test != null
    }

    override fun onEndUpdate() {
        onReceiveSuccess()
    }

    override fun onError(e: Exception?) {
        onReceiveFailed()
    }

    override fun receiveData() {
        synchronizationService.sync(this)
    }

    /**
     * Progress is shown on subscribe and hidden in doFinally, so it disappears on success and on
     * error alike.
     */
    override fun reloadData() {
        addDisposable(
            interactor.getCompetenciesTest(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe(BiConsumer<CompetencyDetails, Throwable> { result, error ->
                    this.test = result
                    // On error the result is null, so test is cleared first and loadData then
                    // reports false; the base reload always runs after test is assigned, on the
                    // main thread.
                    super.reloadData()
                })
        )
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        test?.let {
            view.setName(it.name)
            view.hideDescription()
            view.setQuestionCount(it.questionCount)
            view.setTimeLimit(it.timeLimit)
            view.setAttemptsCount(it.currentTurn, it.turnsCount)
            // Start is offered only while attempts remain, e.g. currentTurn 2 of turnsCount 3
            // shows it, while 3 of 3 hides it.
            if (it.currentTurn < it.turnsCount) {
                view.showStartButton()
            } else {
                view.hideStartButton()
            }
            if (it.description.isEmpty()) view.hideDescription() else view.showDescription(it.description)
        }
    }

    fun onStartClick() {
        // Connectivity is checked at tap time; offline taps only show a toast and never navigate.
        if (interactor.isOnline()) {
            if (stricMode) router.startCompetencyProccesAlertScreen(arguments.id) else router.startCompetencyProcessScreen(arguments.id)
        } else {
            view.showNoNetworkToast()
        }
    }
}
