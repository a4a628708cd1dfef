/*
 * Assembles the competency list screen from the injected presenter, view and interactor. As
 * IsNewOwner, it hands the given listener to the presenter, which reports the new-item count to it
 * after each load.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class CompetenciesListScreen @Inject constructor(
        presenter: CompetenciesListPresenter,
        view: CompetenciesListView,
        interactor: CompetenciesListInteractor
) : Screen<AttestationAndroidRouter, CompetenciesListPresenter, CompetenciesListView, CompetenciesListInteractor, ScreenArguments>(presenter, view, interactor), IsNewOwner {

    override fun setIsNewListener(listener: IsNewListener) {
        presenter.listener = listener
    }

}
