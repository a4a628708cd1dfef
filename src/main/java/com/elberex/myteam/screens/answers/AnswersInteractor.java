/*
 * Gives the answers presenter its data access. It fetches questions grouped by answer status from
 * the API service and delegates prefix lookup and connectivity checks to the context service. It
 * keeps no state beyond the two injected services.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.services.MyTeamApiService;
import com.elberex.myteam.services.MyTeamContextServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AnswersInteractor extends Interactor {
    private final MyTeamApiService apiService;
    private final MyTeamContextServiceInterface contextService;

    @Inject
    public AnswersInteractor(MyTeamApiService apiService, MyTeamContextServiceInterface contextService) {
        this.apiService = apiService;
        this.contextService = contextService;
    }

    public Single<Map<AnswerStatus, List<Question>>> getQuestions(String type, int materialId, int userId) {
        // subscribeOn moves the request onto the IO scheduler, so subscribing from the main thread
        // does not block; the presenter later switches results back with observeOn.
        return apiService.getAnswers(type, materialId, userId).subscribeOn(Schedulers.io());
    }

    public String getPrefix(String prefix) {
        return contextService.getPrefix(prefix);
    }

    public boolean isOnline() {
        return contextService.isOnline();
    }
}
