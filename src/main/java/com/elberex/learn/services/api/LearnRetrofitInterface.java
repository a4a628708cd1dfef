/*
 * Declares the learning module's HTTP endpoints for Retrofit, each path relative to the base URL.
 * GET methods fetch training updates, categories and statistics with no body. POST methods take a
 * prebuilt JsonElement body, either to fetch the same data for chosen ids or to upload final-test,
 * training and SCORM statistics. Every method returns an unexecuted Call and sends a JSON
 * Content-Type header, even a GET that carries no body.
 */
package com.elberex.learn.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.ScormStatisticUpdateResponse;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.requests_data.response.FinalTestStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingAndCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingUpdateResponse;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LearnRetrofitInterface {
    @Headers("Content-Type: application/json")
    @GET("trainings/updates")
    Call<TrainingUpdateResponse> getActualTrainings();

    @Headers("Content-Type: application/json")
    @GET("trainings")
    Call<TrainingCategoriesResponse> getCategories();

    @Headers("Content-Type: application/json")
    @GET("trainings/statistic")
    Call<TrainingStatisticResponse> getStatistic();

    /**
     * Same path as getStatistic, but sent as a POST whose body lists the wanted ids.
     */
    @Headers("Content-Type: application/json")
    @POST("trainings/statistic")
    Call<TrainingStatisticResponse> getStatisticById(@Body JsonElement jsonBody);

    /**
     * Same path as getCategories; the body names the trainings and categories to fetch.
     */
    @Headers("Content-Type: application/json")
    @POST("trainings")
    Call<TrainingAndCategoriesResponse> getSpecificTrainings(@Body JsonElement jsonBody);

    @Headers("Content-Type: application/json")
    @POST("trainings/final-tests")
    Call<FinalTestStatisticUpdateResponse> sendFinalTestStatistic(@Body JsonElement jsonBody);

    /**
     * Takes the "items" list of training statistics built by sendTrainingStatistic in
     * LearnApiInteractorService.
     */
    @Headers("Content-Type: application/json")
    @POST("trainings/update-statistic")
    Call<TrainingStatisticUpdateResponse> sendTrainingStatistic(@Body JsonElement jsonBody);

    @Headers("Content-Type: application/json")
    @POST("trainings/update-statistic/scorm")
    Call<ScormStatisticUpdateResponse> sendScormStatistic(@Body JsonElement jsonBody);

    @Headers("Content-Type: application/json")
    @GET("trainings/statistic/scorm")
    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormsStatistic();

    /**
     * POST form of the SCORM statistic path. Both SCORM reads return the list wrapped in
     * BaseElberexBean, with an untyped second parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("trainings/statistic/scorm")
    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormsStatisticById(@Body JsonElement jsonBody);
}
