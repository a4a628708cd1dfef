/*
 * Declares the learn module's Retrofit calls. They read the training catalogue and the user's
 * statistics, either all at once or by id, and they upload statistics. Each method returns a Call
 * that runs only when the caller executes or enqueues it. LearnStateHandler passes each one to
 * callAsyncAndWaitCompletion.
 */
package com.elberex.learn.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.learn.services.api.dto.ScormStatisticUpdateResponse;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.elberex.learn.services.api.requests_data.response.FinalTestStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingAndCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingCategoriesResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingStatisticUpdateResponse;
import com.elberex.learn.services.api.requests_data.response.TrainingUpdateResponse;

import java.util.List;

import retrofit2.Call;

/**
 * The learn module's REST calls.
 */
public interface LearnApiInteractorServiceInterface {
    /**
     * Returns only the update times and statistic timestamps. receiveUpdates compares them with
     * local values to choose which ids to fetch.
     */
    Call<TrainingUpdateResponse> getUpdates();

    Call<TrainingCategoriesResponse> getAllTrainings();

    Call<TrainingStatisticResponse> getTrainingsStatistic();

    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormsStatistic();

    /**
     * The sync passes the same id list here and to getScormStatisticById.
     */
    Call<TrainingStatisticResponse> getTrainingsStatisticById(List<Integer> ids);

    Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormStatisticById(List<Integer> ids);

    /**
     * Categories and trainings are requested in one call, each with its own id list.
     */
    Call<TrainingAndCategoriesResponse> getUpdatesById(List<Integer> categories, List<Integer> trainings);

    /**
     * Each of the three send calls answers with a list of per-item results, as their response
     * types declare.
     */
    Call<FinalTestStatisticUpdateResponse> sendFinalTestStatistic(List<FinalTestStatisticDTO> dtos);

    Call<TrainingStatisticUpdateResponse> sendTrainingStatistic(List<TrainingStatisticUpdateDTO> dtos);

    Call<ScormStatisticUpdateResponse> sendScormStatistic(List<ScormStatisticDto> dtos);
}
