/*
 * Retrofit endpoints of the discover feed. Each call returns a Single that emits the parsed
 * response once or fails.
 */
package com.elberex.discover.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.discover.data.responses.DiscoversGETResponse;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths are relative to the injected base URL. POST discovers sends {"discovers": [ids]} and gets
 * those videos back.
 */
public interface DiscoverRetrofitInterface {
    @Headers("Content-Type: application/json")
    @GET("discovers")
    Single<DiscoversGETResponse> getAllDiscovers();

    /**
     * The same path as the GET, but as a POST whose body picks the videos.
     */
    @Headers("Content-Type: application/json")
    @POST("discovers")
    Single<DiscoversGETResponse> getDiscover(@Body JsonElement body);

    /**
     * Likes and views are posted as a raw JSON element whose shape the caller builds. Both answer
     * with the shared base bean.
     */
    @Headers("Content-Type: application/json")
    @POST("discovers/likes")
    Single<BaseElberexBean<Integer, Object>> like(@Body JsonElement likes);

    @Headers("Content-Type: application/json")
    @POST("discovers/views")
    Single<BaseElberexBean<Integer, Object>> view(@Body JsonElement views);
}
