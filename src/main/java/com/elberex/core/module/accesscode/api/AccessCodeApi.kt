/*
 * Retrofit contract that POSTs a JSON body to require-code and returns one response with an Int
 * success or an AccessLogError error.
 */
package com.elberex.core.module.accesscode.api

import com.elberex.core.data.api.BaseElberexBean
import com.google.gson.JsonObject

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AccessCodeApi {

    @Headers("Content-Type: application/json")
    @POST("require-code")
    fun sendCode(@Body code: JsonObject): Single<BaseElberexBean<Int, AccessLogError>>

}
