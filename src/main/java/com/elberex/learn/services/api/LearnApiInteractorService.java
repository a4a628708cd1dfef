/*
 * Wraps the learning module's Retrofit endpoints for callers. Each public method calls one method
 * of LearnRetrofitInterface through getRetrofitService() and returns its Call unexecuted, so no
 * request is sent until the caller executes or enqueues it. Methods that send ids or statistics
 * first wrap the list in a JsonObject, mostly under an "items" key, which becomes the POST body.
 * The Gson built by createGson decodes every AnswerDTO through the nested deserializer, so the
 * "answer" field lands in the image or text property depending on its JSON shape.
 */
package com.elberex.learn.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.common.QuestionImage;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Call;

@Singleton
public class LearnApiInteractorService extends RetrofitInteractorService<LearnRetrofitInterface> implements LearnApiInteractorServiceInterface {
    /**
     * Decodes an AnswerDTO whose "answer" value may be either a JSON object or a primitive;
     * createGson registers it for AnswerDTO.
     */
    private class AnswerDtoDeserialaizer implements JsonDeserializer<AnswerDTO> {

        @Override
        public AnswerDTO deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context)
                throws JsonParseException {
            // A plain Gson with no adapters fills the ordinary fields; the Gson from createGson
            // has this deserializer registered for AnswerDTO, so using it here would call this
            // method again without end.
            AnswerDTO dto = simpleGson.fromJson(json, AnswerDTO.class);
            // Assumes the element is a JSON object; getAsJsonObject throws IllegalStateException
            // for an array or a primitive.
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("answer")) {
                JsonElement answerElement = jsonObject.get("answer");
                // An absent or null answer leaves both answer properties as the plain parse set
                // them, and an array value matches neither branch below, so it is ignored too.
                if (answerElement != null && !answerElement.isJsonNull()) {
                    if (answerElement.isJsonObject()) {
                        // An object answer such as {"answer":{...}} is read as a QuestionImage
                        // with the configured Gson.
                        dto.setImageAnswer(getGson().fromJson(answerElement, QuestionImage.class));
                    } else if (answerElement.isJsonPrimitive()) {
                        // A primitive answer is stored as text: "B" stays "B", and the number 3
                        // becomes "3".
                        dto.setMcqAnswer(answerElement.getAsString());
                    }
                }
            }

            return dto;
        }
    }

    /**
     * Adapter-free parser, used only inside the deserializer.
     */
    private Gson simpleGson = new Gson();

    @Inject
    public LearnApiInteractorService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        super(baseUrl, client, eventBus);
    }

    @Override
    public Call<TrainingUpdateResponse> getUpdates() {
        return getRetrofitService().getActualTrainings();
    }

    @Override
    public Call<TrainingCategoriesResponse> getAllTrainings() {
        return getRetrofitService().getCategories();
    }

    @Override
    public Call<TrainingStatisticResponse> getTrainingsStatistic() {
        return getRetrofitService().getStatistic();
    }

    @Override
    public Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormsStatistic() {
        return getRetrofitService().getScormsStatistic();
    }

    @Override
    public Call<TrainingStatisticResponse> getTrainingsStatisticById(List<Integer> ids) {
        // Builds {"items":[...]}: ids [4,7] give {"items":[4,7]}, and an empty list gives
        // {"items":[]}.
        JsonObject json = new JsonObject();
        json.add("items", new Gson().toJsonTree(ids));
        return getRetrofitService().getStatisticById(json);
    }

    @Override
    public Call<BaseElberexBean<List<ScormStatisticDto>, Object>> getScormStatisticById(List<Integer> ids) {
        JsonObject json = new JsonObject();
        json.add("items", new Gson().toJsonTree(ids));
        return getRetrofitService().getScormsStatisticById(json);
    }

    /**
     * Unlike the other POST helpers, the body has two keys, written in the opposite order to the
     * parameters: categories [1] and trainings [5,6] give {"trainings":[5,6],"categories":[1]}.
     */
    @Override
    public Call<TrainingAndCategoriesResponse> getUpdatesById(List<Integer> categories, List<Integer> trainings) {
        JsonObject json = new JsonObject();
        json.add("trainings", new Gson().toJsonTree(trainings));
        json.add("categories", new Gson().toJsonTree(categories));
        return getRetrofitService().getSpecificTrainings(json);
    }

    @Override
    public Call<FinalTestStatisticUpdateResponse> sendFinalTestStatistic(List<FinalTestStatisticDTO> dtos) {
        JsonObject json = new JsonObject();
        json.add("items", new Gson().toJsonTree(dtos));
        return getRetrofitService().sendFinalTestStatistic(json);
    }

    @Override
    public Call<TrainingStatisticUpdateResponse> sendTrainingStatistic(List<TrainingStatisticUpdateDTO> dtos) {
        JsonObject json = new JsonObject();
        json.add("items", new Gson().toJsonTree(dtos));
        return getRetrofitService().sendTrainingStatistic(json);
    }

    @Override
    public Call<ScormStatisticUpdateResponse> sendScormStatistic(List<ScormStatisticDto> dtos) {
        JsonObject json = new JsonObject();
        json.add("items", new Gson().toJsonTree(dtos));
        return getRetrofitService().sendScormStatistic(json);
    }

    /**
     * Only AnswerDTO gets a custom adapter; every other type is parsed with Gson's defaults.
     */
    @Override
    protected Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(AnswerDTO.class, new AnswerDtoDeserialaizer())
                .create();
    }

    /**
     * Names the Retrofit interface whose methods getRetrofitService() exposes to this class.
     */
    @Override
    protected Class<LearnRetrofitInterface> getServiceClass() {
        return LearnRetrofitInterface.class;
    }
}
