/*
 * Screen showing a competency's details, built from an injected presenter, view and interactor and
 * opened with the shared CompetenciesArguments.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Takes the common competency arguments rather than a class of its own.
 */
class CompetenciesDetailsScreen @Inject constructor(
    presenter: CompetenciesDetailsPresenter,
    view: CompetenciesDetailsView,
    interactor: CompetenciesDetailsInteractor
) : Screen<AttestationAndroidRouter, CompetenciesDetailsPresenter, CompetenciesDetailsView, CompetenciesDetailsInteractor, CompetenciesArguments>(presenter, view, interactor)
