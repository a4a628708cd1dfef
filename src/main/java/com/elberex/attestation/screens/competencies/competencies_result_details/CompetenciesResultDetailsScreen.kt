/*
 * Joins the competency result details presenter, view and interactor into a screen driven by the
 * attestation router.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen

/**
 * Builds its three parts itself instead of receiving them by injection.
 */
class CompetenciesResultDetailsScreen : Screen<AttestationAndroidRouter, CompetenciesResultDetailsPresenter, CompetenciesResultDetailsView, CompetenciesResultDetailsInteractor, CompetenciesResultDetailsArguments>(
    CompetenciesResultDetailsPresenter(), CompetenciesResultDetailsView(), CompetenciesResultDetailsInteractor())
