/*
 * Declares the Retrofit endpoints for events. Every response comes inside BaseElberexBean, with a
 * list payload or a single-event payload. The two GET methods call the same URL: one returns an
 * RxJava Single and the other a Retrofit Call for synchronous or enqueued use. The filters list
 * becomes repeated filters[] query parameters, and null leaves them out.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.BaseElberexBean

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EventsApi {

    @GET("events")
    fun events(
        @Query("scope") scope: String,
        @Query("filters[]") filters: List<Int>? = null
    ): Single<BaseElberexBean<EventsResponse, Any>>

    /**
     * This is the same request as events, but it returns a Call so callers can execute it without
     * RxJava.
     */
    @GET("events")
    fun eventsCall(
        @Query("scope") scope: String,
        @Query("filters[]") filters: List<Int>? = null
    ): Call<BaseElberexBean<EventsResponse, Any>>

    @POST("events/{id}/join")
    fun join(@Path("id") id: Int): Single<BaseElberexBean<EventResponse, Any>>

    @POST("events/{id}/leave")
    fun leave(@Path("id") id: Int): Single<BaseElberexBean<EventResponse, Any>>

    /**
     * Shares the "events" path with the GETs but sends IDs in the request body and returns full
     * events.
     */
    @POST("events")
    fun getEvents(@Body body: EventsRequest): Single<BaseElberexBean<EventsResponse, Any>>
}
