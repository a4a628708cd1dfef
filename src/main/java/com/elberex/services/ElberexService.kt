/*
 * Implements the app's API service on a Retrofit base class. getServiceClass gives the base the
 * ElberexApi interface, which retrofitService then exposes for both calls. Each request builds its
 * JSON body and runs on the IO scheduler without being waited on.
 */
package com.elberex.services

import android.os.Build

import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.services.time.TimeHandler
import com.google.gson.JsonObject

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.OkHttpClient

class ElberexService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus,
    private val timeHandler: TimeHandler
) : RetrofitInteractorService<ElberexApi>(baseUrl, okClient, eventBus), ElberexApiService {

    override fun getServiceClass(): Class<ElberexApi> {
        return ElberexApi::class.java
    }

    /**
     * Sends the current time from TimeHandler as last_active. The success and error handlers are
     * both empty, so the caller never learns the outcome.
     */
    override fun sendLastActive() {
        retrofitService.sendActivity(
            JsonObject().apply {
                addProperty("last_active", timeHandler.getTime())
            }
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                {}
            )
    }

    override fun sendToken(token: String) {
        retrofitService.sendToken(JsonObject().apply {
            addProperty("token", token)
            addProperty("os", "android")
            // A release string without a dot gets ".0" appended, so "14" becomes "14.0" while
            // "8.1.0" passes unchanged. The server therefore always receives a version that
            // contains a dot.
            addProperty("version", run {
                val version = Build.VERSION.RELEASE
                if (!version.contains(".")) {
                    "$version.0"
                } else {
                    version
                }
            })
        })
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                {}
            )
    }
}
