/*
 * Presenter for the attestation home pager. Its only logic of its own asks
 * ModuleAvailabilityProvider whether the competencies module is enabled, so the screen can decide
 * which tabs to build.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class AttestationHomePresenter @Inject constructor(
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider
) : Presenter<AttestationAndroidRouter, AttestationHomeView, Interactor, ScreenArguments>() {

    /**
     * The result is not cached, so each call reflects whatever the provider reports at that
     * moment.
     */
    fun isCompetenciesAvailable(): Boolean {
        // Module id of the competencies module
        return moduleAvailabilityProvider.isModuleAvailable(19032019)
    }
}
