package com.elberex.rating.screens.main;

import com.elberex.core.data.user.UserStorage;
import com.elberex.dataset.Pair;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.rating.services.dtos.Meta;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * Loads a window of the company's rating (the first rating the server lists) and remembers its id.
 */
public class RatingMainInteractor extends Interactor {
    private final RatingApiService apiService;
    private final RatingContextInteractorService contextInteractor;
    private final UserStorage userStorage;
    private int ratingId;

    @Inject
    public RatingMainInteractor(RatingApiService apiService, RatingContextInteractorService contextInteractor,
                                UserStorage userStorage) {
        this.apiService = apiService;
        this.contextInteractor = contextInteractor;
        this.userStorage = userStorage;
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public int getRatingId() {
        return ratingId;
    }

    public int getCurrentUserId() {
        return userStorage.getUser().getId();
    }

    /**
     * Null offset and limit ask the server for the window around the current user. No rating gives
     * an empty page.
     */
    public Single<Pair<Meta, List<Rating>>> getRating(Integer offset, Integer limit) {
        return apiService.getRatings().flatMap(ratings -> {
            if (ratings.isEmpty()) {
                return Single.just(new Pair<Meta, List<Rating>>(new Meta(0), Collections.emptyList()));
            }
            ratingId = ratings.get(0).getId();
            return apiService.getRating(ratingId, offset, limit);
        });
    }
}
