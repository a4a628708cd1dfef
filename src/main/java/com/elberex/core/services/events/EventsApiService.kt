/*
 * A singleton, injected service that extends RetrofitInteractorService and gives EventsApi as its
 * interface through getServiceClass. Each public method forwards to retrofitService and only fills
 * in defaults or wraps arguments. The top-level constants are the scope strings and filter ints
 * that callers pass to events and eventsCall.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Call

/**
 * Scope values for the scope query parameter. scopeAll is used whenever a caller passes null.
 */
const val scopeAll = "all"
const val scopeEvaluations = "my_evaluations"
const val scopeEvents = "my_events"
const val scopePlans = "plans"

/**
 * Filter codes that go into filters[].
 */
const val filterRequired = 1
const val filterNotRequired = 2
const val filterOnline = 3
const val filterOffline = 4

const val typeRequired = 1
const val typeOffline = 1
const val typeOnline = 2

@Singleton
class EventsApiService @Inject constructor(
        @BaseUrl baseUrl: String,
        client: OkHttpClient,
        appEventBus: AppEventBus
) : RetrofitInteractorService<EventsApi>(baseUrl, client, appEventBus) {
    override fun getServiceClass(): Class<EventsApi> {
        return EventsApi::class.java
    }

    /**
     * A null scope becomes scopeAll, while filters pass through unchanged, so null filters send no
     * filter parameter.
     */
    fun events(scope: String ?= null,
               filters: List<Int>?= null
    ): Single<BaseElberexBean<EventsResponse, Any>>{
        return retrofitService.events(scope ?: scopeAll, filters)
    }

    fun eventsCall(scope: String ?= null,
               filters: List<Int>?= null
    ): Call<BaseElberexBean<EventsResponse, Any>>{
        return retrofitService.eventsCall(scope ?: scopeAll, filters)
    }

    fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> {
        return retrofitService.join(id)
    }

    fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>>{
        return retrofitService.leave(id)
    }

    /**
     * The varargs already arrive as an IntArray, so getEvents(3, 7) sends a body whose events are
     * [3, 7]. A call with no IDs sends an empty array.
     */
    fun getEvents(vararg ids: Int): Single<BaseElberexBean<EventsResponse, Any>> {
        return retrofitService.getEvents(EventsRequest(ids))
    }
}
