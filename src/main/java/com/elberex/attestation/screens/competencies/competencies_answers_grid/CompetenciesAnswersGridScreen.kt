/*
 * Assembles the competency answers grid screen from a new presenter, view and interactor, typed to
 * the attestation router and the grid's arguments.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen

class CompetenciesAnswersGridScreen : Screen<AttestationAndroidRouter, CompetenciesAnswersGridPresenter, CompetenciesAnswersGridView, CompetenciesAnswersGridInteractor, CompetenciesAnswersGridArguments>(
    CompetenciesAnswersGridPresenter(), CompetenciesAnswersGridView(), CompetenciesAnswersGridInteractor())
