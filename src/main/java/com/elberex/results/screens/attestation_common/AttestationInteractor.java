package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Base of the test and survey score interactors: rebuilds a list row from the stored statistic.
 */
public abstract class AttestationInteractor extends Interactor {
    protected final ResultsContextInteractorService contextService;

    public AttestationInteractor(ResultsContextInteractorService contextService) {
        this.contextService = contextService;
    }

    public abstract MaterialListBean updateMaterial(MaterialListBean material);
}
