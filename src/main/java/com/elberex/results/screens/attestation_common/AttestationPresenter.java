package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.details_common.AttestationScoresAndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Base of the test and survey score cards. Phones refresh when shown, tablets when the right pane
 * gets new arguments.
 */
public abstract class AttestationPresenter<V extends AttestationScoresAndroidView, I extends AttestationInteractor>
        extends Presenter<ResultsAndroidRouter, V, I, AttestationScoresArguments> {
    protected final ResultsAnalytics analytics;
    private final boolean isTablet;
    protected MaterialListBean material;

    public AttestationPresenter(ResultsAnalytics analytics, boolean isTablet) {
        this.analytics = analytics;
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        super.showed();
        if (!isTablet) {
            updateView();
        }
    }

    @Override
    public void setArguments(AttestationScoresArguments arguments) {
        super.setArguments(arguments);
        if (isTablet) {
            updateView();
        }
    }

    /**
     * Reloads the row from the database and shows it with its scores.
     */
    public void updateView() {
        if (getArguments() == null) {
            return;
        }
        material = getInteractor().updateMaterial(getArguments().getMaterial());
        getView().setMaterial(material);
        updateDetails();
    }

    public abstract void updateDetails();

    public abstract void onGoToClick();
}
