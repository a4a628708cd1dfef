/*
 * Declares the Retrofit endpoints for competency tests: listing tests, checking for updates,
 * starting a test to fetch its questions, reading statistics and posting a user's result. Most
 * endpoints come in two forms that hit the same path. The RxJava Single form is for reactive
 * callers, and the Retrofit Call form is for code that executes or enqueues the request itself.
 * Every reply is wrapped in BaseElberexBean, with Any as its second type argument.
 */
package com.elberex.attestation.data.services

import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.response.competencies.CompetenciesSendStatisticBody
import com.elberex.attestation.data.response.competencies.CompetenciesStatisticResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestByIdResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestQuestionsResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestResponse
import com.elberex.attestation.data.response.competencies.CompetenciesTestUpdatesResponse
import com.elberex.core.data.api.BaseElberexBean
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CompetenciesApi {

    @GET("competencies/tests")
    fun tests(): Single<BaseElberexBean<CompetenciesTestResponse, Any>>

    @GET("competencies/tests")
    fun testsCall(): Call<BaseElberexBean<CompetenciesTestResponse, Any>>

    /**
     * This POSTs to the same path as the GET tests() above, so the server tells them apart by
     * method. The body object is serialized as the request JSON, even though its type name says
     * Response.
     */
    @POST("competencies/tests")
    fun getTestsByIdCall(@Body body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesTestResponse, Any>>

    @POST("competencies/tests")
    fun getTestsById(@Body body: CompetenciesTestByIdResponse): Single<BaseElberexBean<CompetenciesTestResponse, Any>>

    @GET("competencies/tests/updates")
    fun updatesCall(): Call<BaseElberexBean<CompetenciesTestUpdatesResponse, Any>>

    @GET("competencies/tests/updates")
    fun updates(): Single<BaseElberexBean<CompetenciesTestUpdatesResponse, Any>>

    /**
     * The Int fills {id}, so id 5 requests competencies/tests/5/start. Only the Single form exists
     * for this endpoint.
     */
    @GET("competencies/tests/{id}/start")
    fun questionsByTestId(
        @Path("id") id: Int
    ): Single<BaseElberexBean<CompetenciesTestQuestionsResponse, Any>>

    @GET("competencies/tests/stat")
    fun getTestsStatistic(): Single<BaseElberexBean<CompetenciesStatisticResponse, Any>>

    /**
     * This POST form of the statistics path takes the same body type as getTestsById. The GET
     * forms above and below fetch statistics with no body.
     */
    @POST("competencies/tests/stat")
    fun getTestsStatisticCall(@Body body: CompetenciesTestByIdResponse): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>>

    @GET("competencies/tests/stat")
    fun getAllTestsStatisticCall(): Call<BaseElberexBean<CompetenciesStatisticResponse, Any>>

    /**
     * Posts a finished test's statistic body to competencies/tests/{id}, and the reply is parsed
     * as CompetenciesSendStatisticDto.
     */
    @POST("competencies/tests/{id}")
    fun sendTestStatistic(
        @Path("id") id: Int,
        @Body body: CompetenciesSendStatisticBody
    ): Single<BaseElberexBean<CompetenciesSendStatisticDto, Any>>

    @POST("competencies/tests/{id}")
    fun sendTestStatisticCall(
        @Path("id") id: Int,
        @Body body: CompetenciesSendStatisticBody
    ): Call<BaseElberexBean<CompetenciesSendStatisticDto, Any>>
}
