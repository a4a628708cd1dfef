/*
 * Drives the answers grid screen: when the view is created it loads the grid once, and it routes
 * taps to other screens by test id.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.certification.screens.questions.base.CertificationPresenter
import com.elberex.certification.screens.questions.base.StrictModeHandler
import com.elberex.certification.screens.questions.base.TimeController
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The grid of a competency attempt's questions by status; a tap opens that question, again starts
 * a new attempt while some remain.
 */
class CompetenciesAnswersGridPresenter : CertificationPresenter<AttestationAndroidRouter, CompetenciesAnswersGridView, CompetenciesAnswersGridInteractor, CompetenciesAnswersGridArguments>(
    BaseApp.getApplication().assembly.getInstance(TimeController::class.java),
    BaseApp.getApplication().assembly.getInstance(StrictModeHandler::class.java),
    BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
) {

    override fun viewCreated() {
        super.viewCreated()
        // Loading runs on the io scheduler and the result arrives on the main thread, where the
        // view may be touched; the subscription is registered with the presenter's disposables.
        addDisposable(interactor.getCompetencyTest(arguments.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { grid, _ ->
                grid?.let {
                    view.setListData(it.answers)
                    if (it.noAttempts) view.hideAgain() else view.showAgain()
                }
            })
    }

    override fun isStrictMode(): Boolean = false

    fun onAgainClick() {
        router.startCompetencyProcessScreen(arguments.id)
    }

    /**
     * position is the index in the list passed to setListData, forwarded unchanged to the answers
     * screen.
     */
    fun onQuestionClick(position: Int) {
        router.startCompetencyAnswersScreen(arguments.id, position)
    }
}
