/*
 * Declares the info endpoints relative to the base URL. Each one asks for the JSON content type.
 * The same path, "infos", serves a GET for the whole tree and a POST for chosen items.
 */
package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths are relative to the injected base URL. POST infos sends {"categories","subcategories",
 * "materials"} id lists and gets those items back.
 */
public interface InfoRetrofitInterface {
    @Headers("Content-Type: application/json")
    @GET("infos")
    Call<BaseElberexBean<ArrayList<CategoryDTO>, Object>> getInfo();

    @Headers("Content-Type: application/json")
    @GET("infos/updates")
    Call<BaseElberexBean<InfoAllDataUpdateBean, Object>> getUpdatesInfo();

    @Headers("Content-Type: application/json")
    @POST("infos")
    Call<BaseElberexBean<InfoByIdRequestBean, Object>> getInfoForIds(@Body JsonElement jsonBody);

    @Headers("Content-Type: application/json")
    @POST("infos/views")
    Call<InfoSendViewedRequestBean> sendInfoView(@Body JsonElement jsonBody);

    @Headers("Content-Type: application/json")
    @POST("infos/favorites")
    Call<BaseElberexBean<Object, Object>> sendFavoriteInfo(@Body JsonElement jsonBody);
}
