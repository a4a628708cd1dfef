/*
 * Assembles the competency result screen from a new presenter, view and interactor. It uses
 * CompetenciesArguments, so it opens with just a competency id.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.screens.Screen

class CompetenciesResultScreen : Screen<AttestationAndroidRouter, CompetenciesResultPresenter, CompetenciesResultView, CompetenciesResultInteractor, CompetenciesArguments>(
    CompetenciesResultPresenter(), CompetenciesResultView(), CompetenciesResultInteractor())
