/*
 * Wraps the access-code endpoint by giving the base class the injected base URL, HTTP client and
 * event bus. It names the interface type through getServiceClass and reaches the service through
 * getRetrofitService.
 */
package com.elberex.core.module.accesscode.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonObject

import io.reactivex.Single

import javax.inject.Inject

import okhttp3.OkHttpClient

class AccessCodeApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    appEventBus: AppEventBus
) : RetrofitInteractorService<AccessCodeApi>(baseUrl, okHttpClient, appEventBus) {

    override fun getServiceClass(): Class<AccessCodeApi> {
        return AccessCodeApi::class.java
    }

    fun sendCode(code: String): Single<BaseElberexBean<Int, AccessLogError>> {
        // The body is a single-field object, {"code": code}, and the string is sent unchanged.
        val jsonObject = JsonObject().apply {
            addProperty("code", code)
        }
        return getRetrofitService().run {
            sendCode(jsonObject)
        }
    }

}
