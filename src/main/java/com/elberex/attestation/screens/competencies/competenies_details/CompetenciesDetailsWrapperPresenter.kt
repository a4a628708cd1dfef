package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Stands only until the wrapper screen swaps in the details or the result screen.
 */
class CompetenciesDetailsWrapperPresenter :
    Presenter<AttestationAndroidRouter, CompetenciesDetailsWrapperView, CompetenciesDetailsWrapperInteractor, CompetenciesArguments>()
