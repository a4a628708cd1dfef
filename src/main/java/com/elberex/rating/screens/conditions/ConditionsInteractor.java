/*
 * Fetches a rating's conditions from RatingApiService as one String, which ConditionsView renders
 * as HTML.
 */
package com.elberex.rating.screens.conditions;

import com.elberex.rating.services.RatingApiService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

import io.reactivex.Single;

public class ConditionsInteractor extends Interactor {
    private final RatingApiService apiService;

    @Inject
    public ConditionsInteractor(RatingApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Returns the API Single untouched; ConditionsPresenter picks the threads.
     */
    public Single<String> getConditions(int ratingId) {
        return apiService.getConditions(ratingId);
    }
}
