/*
 * Declares the personal data endpoints: fetching question sections, checking one answer on the
 * server, and sending all answers in one multipart request. Each call returns an RxJava Single, so
 * the request is made only when it is subscribed.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface IPersonalDataRetrofit {
    @GET("personal_data/questions")
    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse>

    /**
     * The question id goes into the URL path and the value is sent as the form field answer.
     */
    @FormUrlEncoded
    @POST("personal_data/{question_id}/validate")
    fun validate(@Path("question_id") id: Int, @Field("answer") value: String): Single<BaseElberexBean<Int, SendPersonalDataErrorResponse>>

    /**
     * Callers build the parts, so part names come from them, not from this declaration.
     */
    @Multipart
    @POST("personal_data/answers")
    fun sendPersonalData(@Part multipartBody: List<MultipartBody.Part>): Single<SendPersonalDataResponse>
}
