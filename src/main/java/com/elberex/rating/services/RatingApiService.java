/*
 * Fetches rating, badge, conditions and reward data through a Retrofit interface as RxJava
 * Singles, then maps the responses into app models with RatingConverter. Most calls go through
 * checkErrors first, so HTTP failures and error bodies reach ErrorChecker before conversion.
 * getRewardsResponse instead returns an unexecuted Retrofit Call, with no checking or conversion,
 * for the caller to run.
 */
package com.elberex.rating.services;

import com.elberex.core.data.Reward;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.dataset.Pair;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.data.beans.Ratings;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.rating.services.dtos.Meta;
import com.elberex.rating.services.dtos.RewardsResponse;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class RatingApiService extends RetrofitInteractorService<RatingRetrofitApi> {
    private final ErrorChecker errorChecker;
    private final RatingConverter converter;

    @Inject
    public RatingApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus, RatingConverter converter) {
        super(baseUrl, client, bus);
        this.converter = converter;
        // Built here rather than injected, and it shares the event bus given to the superclass.
        errorChecker = new ErrorChecker(bus);
    }

    @Override
    protected Class<RatingRetrofitApi> getServiceClass() {
        // Supplies the Retrofit interface type that the superclass is parameterised with.
        return RatingRetrofitApi.class;
    }

    public Single<List<Ratings>> getRatings(){
        return checkErrors(getRetrofitService().getRatings())
                .map(converter::convert);
    }

    public Single<Pair<Meta, List<Rating>>> getRating(int ratingId, Integer page, Integer count) {
        // The meta block and the user list both come from the success payload, and each converted
        // user is tagged with ratingId.
        return checkErrors(getRetrofitService().getRating(ratingId, page, count))
                .map(bean -> new Pair<Meta, List<Rating>>(bean.success.getMeta(), converter.convert(ratingId, bean.success)));
    }

    public Single<Pair<HeaderBean, Map<Category, List<MaterialsDto>>>> getRatingBadgeUser(int ratingId, int userId) {
        // Conversion runs inside checkErrors here, so the value reaching its map step is a Pair,
        // not a BaseElberexBean. An error body is surfaced instead by throwing its message.
        return checkErrors(getRetrofitService().getRatingBadgeUser(ratingId, userId)
                .map(response -> {
                    // The thrown Exception is not an HttpException, so the error hook in
                    // checkErrors passes it to no checker and it simply fails the Single.
                    if (response.isError()) throw new Exception(response.error.message);
                    return converter.convert(userId, response);
                }));
    }

    public Single<String> getConditions(int ratingId) {
        return checkErrors(getRetrofitService().getConditions(ratingId))
                .map(converter::convert);
    }

    public Single<List<Reward>> getRewards() {
        return checkErrors(getRetrofitService().getRewards())
                .map(converter::convert);
    }

    public Call<RewardsResponse> getRewardsResponse() {
        return getRetrofitService().getRewardsResponse();
    }

    /**
     * Check for errors in API
     */
    @SuppressWarnings("unchecked")
    private <T> Single<T> checkErrors(Single<T> source) {
        return source
                .doOnError(throwable -> {
                    // doOnError only observes: the error still reaches the subscriber after the
                    // checker sees the HTTP response. The null check skips exceptions that carry
                    // no response.
                    if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
                        errorChecker.checkError(((HttpException) throwable).response());
                    }
                })
                .map(result -> {
                    // Results that are not BaseElberexBean pass through unchanged.
                    if (result instanceof BaseElberexBean) {
                        // This runs on every successful result, so body-level checks apply even
                        // when the HTTP call itself succeeded.
                        errorChecker.checkError((BaseElberexBean) result);
                    }
                    return result;
                });
    }
}
