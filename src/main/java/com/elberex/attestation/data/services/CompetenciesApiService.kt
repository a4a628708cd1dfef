/*
 * Gives the app access to the competencies endpoints by forwarding each call unchanged to the
 * inherited retrofitService, whose interface type getServiceClass reports. It also supplies the
 * Gson for that Retrofit setup, adding a custom deserializer for
 * CompetenciesStatisticUserAnswerDto. That DTO needs special handling because its answer element
 * can arrive either as a JSON object, read as an image, or as a primitive, read as a choice
 * answer. The deserializer first parses the whole object with a plain Gson, then sets imageAnswer
 * or mcqAnswer from the raw answer element.
 */
package com.elberex.attestation.data.services

import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserAnswerDto
import com.elberex.attestation.data.response.competencies.CompetenciesSendStatisticBody
import com.elberex.attestation.data.response.competencies.CompetenciesStatisticResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestByIdResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestQuestionsResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestUpdatesResponse
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.reactivex.Single
import java.lang.reflect.Type
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Call

class CompetenciesApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    client: OkHttpClient,
    appEventBus: AppEventBus
) : RetrofitInteractorService<CompetenciesApi>(baseUrl, client, appEventBus) {

    /**
     * This Gson has no custom adapter, and the deserializer uses it for the base parse. If the
     * base parse used the configured gson, parsing the same DTO type would re-enter this
     * deserializer and recurse without end.
     */
    private val simpleGson = Gson()

    /**
     * Only CompetenciesStatisticUserAnswerDto gets the custom adapter; every other type keeps
     * Gson's default reflective mapping.
     */
    override fun createGson(): Gson {
        return GsonBuilder().registerTypeAdapter(
                CompetenciesStatisticUserAnswerDto::class.java,
                CompetencyAnswersDtoDeserialaizer()
        ).create()
    }

    /**
     * This and the methods below only forward to retrofitService. A Single does its request when
     * subscribed, and a Call does it when the caller executes or enqueues it.
     */
    fun tests(): Single<BaseElberexBean<CompetenciesTestResponse, Any>> {
        return retrofitService.tests()
    }

    fun testsCall(): Call<BaseElberexBean<CompetenciesTestResponse, Any>> {
        return retrofitService.testsCall()
    }

    fun getTestsByIdCall(body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesTestResponse, Any>> {
        return retrofitService.getTestsByIdCall(body)
    }

    fun getTestsById(body: CompetenciesTestByIdResponse): Single<BaseElberexBean<CompetenciesTestResponse, Any>> {
        return retrofitService.getTestsById(body)
    }

    fun updatesCall(): Call<BaseElberexBean<CompetenciesTestUpdatesResponse, Any>> {
        return retrofitService.updatesCall()
    }

    fun questionsByTestId(id: Int): Single<BaseElberexBean<CompetenciesTestQuestionsResponse, Any>> {
        return retrofitService.questionsByTestId(id)
    }

    fun getTestsStatistic(): Single<BaseElberexBean<CompetenciesStatisticResponse, Any>> {
        return retrofitService.getTestsStatistic()
    }

    fun getTestsStatisticCall(body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>> {
        return retrofitService.getTestsStatisticCall(body)
    }

    fun getAllTestsStatisticCall(): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>> {
        return retrofitService.getAllTestsStatisticCall()
    }

    fun sendTestStatistic(
        id: Int,
        body: CompetenciesSendStatisticBody
    ): Single<BaseElberexBean<CompetenciesSendStatisticDto, Any>> {
        return retrofitService.sendTestStatistic(id, body)
    }

    fun sendTestStatisticCall(
        id: Int,
        body: CompetenciesSendStatisticBody
    ): Call<BaseElberexBean<CompetenciesSendStatisticDto, Any>> {
        return retrofitService.sendTestStatisticCall(id, body)
    }

    /**
     * Returns the Retrofit interface type as a Class, matching the type argument given to the base
     * service.
     */
    override fun getServiceClass(): Class<CompetenciesApi> {
        return CompetenciesApi::class.java
    }

    /**
     * It is an inner class so it can reach both simpleGson and the outer gson.
     */
    private inner class CompetencyAnswersDtoDeserialaizer :
        JsonDeserializer<CompetenciesStatisticUserAnswerDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): CompetenciesStatisticUserAnswerDto {

            // The base parse fills the ordinary fields, and the answer-derived fields are set
            // afterwards from the raw element.
            val dto = simpleGson.fromJson(
                    json,
                    CompetenciesStatisticUserAnswerDto::class.java
            )


            // Gson's asJsonObject throws IllegalStateException when the element is not an object,
            // so each answer entry must be a JSON object.
            val jsonObject = json.asJsonObject
            if (jsonObject.has("answer")) {
                val element = jsonObject["answer"]

                // If answer is missing or an explicit JSON null, both derived fields keep whatever
                // the base parse gave them.
                if (element != null && !element.isJsonNull) {
                    // An object answer is parsed as QuestionImage with the configured gson. A
                    // primitive becomes mcqAnswer as text, so "B" stays "B" and 2 becomes "2". An
                    // array matches neither branch and is ignored.
                    if (element.isJsonObject) {
                        dto.imageAnswer = gson.fromJson(
                                element,
                                QuestionImage::class.java
                        )
                    } else if (element.isJsonPrimitive) {
                        dto.mcqAnswer = element.asString
                    }
                }
            }

            return dto
        }
    }
}
