/*
 * Assembles the competency answers screen from a new presenter, view and interactor, typed to the
 * attestation router and its arguments.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen

class CompetenciesAnswersScreen : Screen<AttestationAndroidRouter, CompetenciesAnswersPresenter, CompetenciesAnswersView, CompetenciesAnswersInteractor, CompetenciesAnswersArguments>(
    CompetenciesAnswersPresenter(), CompetenciesAnswersView(), CompetenciesAnswersInteractor())
