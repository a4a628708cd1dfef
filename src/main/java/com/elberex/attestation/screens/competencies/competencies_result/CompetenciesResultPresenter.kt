/*
 * Loads a competency result once the view exists, shows it and keeps its attempt count. The
 * buttons open the best or worst details, the answers grid, or a new attempt.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.screens.competencies.competencies_result_details.CompetencyFilter
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A competency test's result: the percent, the best and worst competencies, the attempts left.
 */
class CompetenciesResultPresenter : Presenter<AttestationAndroidRouter, CompetenciesResultView, CompetenciesResultInteractor, CompetenciesArguments>() {
    private var attempts = 0

    override fun viewCreated() {
        super.viewCreated()
        // Errors are ignored. Without a result nothing is shown and attempts stays 0, so
        // onAgainClick does nothing.
        addDisposable(interactor.getCompetency(arguments.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, error ->
                result?.let {
                    attempts = it.attempts
                    view.showResult(it)
                }
            })
    }

    fun onBestClick() = router.startCompetencyResultDetailsScreen(arguments.id, CompetencyFilter.Best)

    fun onWorstClick() = router.startCompetencyResultDetailsScreen(arguments.id, CompetencyFilter.Worst)

    fun onAnswersClick() = router.startCompetencyAnswersGridScreen(arguments.id)

    fun onAgainClick() {
        // Matches the view, which hides the again button when no attempts are left.
        if (attempts <= 0) return
        // The network is checked only when attempts remain. Offline, the view shows a notice and
        // no screen opens.
        if (interactor.isOnline()) router.startCompetencyProcessScreen(arguments.id) else view.showNoNetwork()
    }
}
