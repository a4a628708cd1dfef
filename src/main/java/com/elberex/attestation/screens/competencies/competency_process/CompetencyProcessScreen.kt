/*
 * Screen for taking a competency test, with its parts injected; a back press is handed to the
 * presenter.
 */
package com.elberex.attestation.screens.competencies.competency_process

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class CompetencyProcessScreen @Inject constructor(
    presenter: CompetencyProcessPresenter,
    view: CompetencyProcessView,
    interactor: CompetencyProcessInteractor
) : Screen<AttestationAndroidRouter, CompetencyProcessPresenter, CompetencyProcessView, CompetencyProcessInteractor, CompetencyProcessArg>(presenter, view, interactor) {

    /**
     * Reports false after passing the press on, so what follows is decided by the presenter's
     * onBackClick.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackClick()
        return false
    }
}
