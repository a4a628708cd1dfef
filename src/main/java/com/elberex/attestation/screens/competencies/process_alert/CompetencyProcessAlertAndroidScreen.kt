/*
 * Builds the process-alert screen from an injected presenter, alert view and generic Interactor,
 * typed with the attestation router and CompetenciesArguments so it takes the same arguments as
 * the other competency screens.
 */
package com.elberex.attestation.screens.competencies.process_alert

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class CompetencyProcessAlertAndroidScreen @Inject constructor(
    presenter: CompetencyProcessAlertPresenter,
    view: CompetencyProcessAlertAndroidView,
    interactor: Interactor
) :
    Screen<AttestationAndroidRouter, CompetencyProcessAlertPresenter, CompetencyProcessAlertAndroidView, Interactor, CompetenciesArguments>(
        presenter,
        view,
        interactor
    )
