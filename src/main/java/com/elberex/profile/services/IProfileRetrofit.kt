/*
 * Declares the profile HTTP endpoints for Retrofit, each path relative to the service's base URL
 * and each call returned as an RxJava Single. Most responses arrive in the BaseElberexBean
 * envelope, but profile changes and the personal data calls use their own response types. Request
 * bodies are either raw Gson JSON trees or multipart parts built by the caller.
 */
package com.elberex.profile.services

import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse
import com.elberex.core.services.dto.RewardDto
import com.elberex.profile.data.RatingsDto
import com.elberex.profile.data.UserRatings
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.JsonElement
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface IProfileRetrofit {

    @GET("dashboard")
    fun getProfile(): Single<BaseElberexBean<ProfileWidgets, Any>>

    /**
     * Forces a JSON content type for the raw JsonElement body.
     */
    @Headers("Content-Type: application/json")
    @POST("discovers/likes")
    fun like(@Body likes: JsonElement): Single<BaseElberexBean<Int, Any>>

    @GET("profile")
    fun getUserInfo(): Single<BaseElberexBean<ProfileBean, Any>>

    /**
     * Unlike most endpoints here, the declared return type is not wrapped in BaseElberexBean.
     */
    @POST("user")
    fun changeProfile(@Body json: JsonElement): Single<ChangeProfileResponse>

    @GET("achievements/ratings")
    fun getRatings(): Single<BaseElberexBean<RatingsDto, Any>>

    /**
     * Both ids are substituted into the path, so ratingId 3 and userId 7 request
     * achievements/rating/3/user/7/badges.
     */
    @GET("achievements/rating/{ratingId}/user/{userId}/badges")
    fun userRating(@Path("ratingId") ratingId: Int, @Path("userId") userId: Int): Single<BaseElberexBean<UserRatings, Any>>

    /**
     * The payload maps each string key to an array of reward DTOs.
     */
    @GET("achievements/badges")
    fun getRewards(): Single<BaseElberexBean<Map<String, Array<RewardDto>>, Any>>

    @GET("personal_data/questions")
    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse>

    /**
     * Each list element is sent as a separate part of one multipart form body.
     */
    @Multipart
    @POST("personal_data/answers")
    fun sendPersonalData(
        @Part multipartBody: List<MultipartBody.Part>
    ): Single<SendPersonalDataResponse>

}
