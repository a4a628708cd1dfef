/*
 * Declares the Retrofit endpoints for achievements. They cover the paged users of one rating, a
 * rating's conditions, the list of ratings, badges, clearing the new flag on badges, and one
 * user's badges within a rating. Most calls return RxJava Singles, but getRewardsResponse returns
 * a Call.
 */
package com.elberex.rating.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.rating.services.dtos.ConditionsResponse
import com.elberex.rating.services.dtos.RatingResponse
import com.elberex.rating.services.dtos.RatingUserResponse
import com.elberex.rating.services.dtos.RatingsResponse
import com.elberex.rating.services.dtos.RewardsResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RatingRetrofitApi {
    /**
     * Offset and limit are nullable, and Retrofit drops a null query parameter from the URL, so
     * either can be left out.
     */
    @GET("achievements/ratings/{ratingId}/users")
    fun getRating(@Path("ratingId") id: Int,
                  @Query("offset") offset: Int?,
                  @Query("limit") limit: Int?): Single<BaseElberexBean<RatingResponse, Any>>

    @GET("achievements/ratings/{ratingId}/conditions")
    fun getConditions(@Path("ratingId") id: Int): Single<ConditionsResponse>

    @GET("achievements/ratings")
    fun getRatings(): Single<RatingsResponse>

    @GET("achievements/badges")
    fun getRewards(): Single<RewardsResponse>

    /**
     * Uses the same endpoint as getRewards, but as a Call that can be executed synchronously or
     * with a callback instead of through Rx.
     */
    @GET("achievements/badges")
    fun getRewardsResponse(): Call<RewardsResponse>

    @POST("achievements/badges/clear-is-new")
    fun sendRewardIsNew(@Body requestBody: JsonObject): Single<BaseElberexBean<*, *>>

    @GET("achievements/rating/{ratingId}/user/{userId}/badges")
    fun getRatingBadgeUser(@Path("ratingId") ratingId: Int,
                           @Path("userId") userId: Int): Single<RatingUserResponse>
}
