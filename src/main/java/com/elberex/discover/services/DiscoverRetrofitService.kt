/*
 * Wraps a Retrofit interface for discover items and returns its calls as RxJava Singles. Each
 * sending method builds a JSON body with Gson and hands it to the matching call on
 * retrofitService, which the base class creates from the type given by getServiceClass.
 */
package com.elberex.discover.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.discover.data.dto.post.DiscoverLikeDTO
import com.elberex.discover.data.responses.DiscoversGETResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.OkHttpClient

class DiscoverRetrofitService
@Inject constructor(
        @BaseUrl baseUrl: String,
        okClient: OkHttpClient,
        eventBus: AppEventBus)
    : RetrofitInteractorService<DiscoverRetrofitInterface>(baseUrl, okClient, eventBus) {

    fun getDiscovers(): Single<DiscoversGETResponse> = retrofitService
            .allDiscovers

    // The base class uses this class to build retrofitService, so it must match the type
    // parameter.
    override fun getServiceClass(): Class<DiscoverRetrofitInterface> =
            DiscoverRetrofitInterface::class.java


    fun sendLikes(likes: List<DiscoverLikeDTO>): Single<BaseElberexBean<Int, Any>> {
        val obj = JsonObject()
        // The body becomes {"likes": [...]}, with each DTO turned into a JSON object by Gson.
        obj.add("likes", Gson().toJsonTree(likes))
        return retrofitService.like(obj)
    }

    fun sendViews(views: List<Int>): Single<BaseElberexBean<Int, Any>> {
        val obj = JsonObject()
        obj.add("views", Gson().toJsonTree(views))
        // The object goes through toJsonTree again, so view receives a JsonElement rather than the
        // JsonObject itself.
        return retrofitService.view(Gson().toJsonTree(obj))
    }

    // For id 7 the body is {"discovers":[7]}, and the reply has the same type as getDiscovers.
    fun getDiscover(id: Int): Single<DiscoversGETResponse> {
        val obj = JsonObject()
        val array = JsonArray()
        array.add(id)
        obj.add("discovers", array)
        return retrofitService.getDiscover(obj)
    }
}
