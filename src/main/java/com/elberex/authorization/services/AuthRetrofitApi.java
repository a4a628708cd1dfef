/*
 * Retrofit declaration of the auth endpoints, each answering an RxJava Single; the relative paths
 * resolve against the base URL given to AuthRetrofitInteractorService. Every POST except
 * acceptLicense and sendForm takes a JsonObject body built by that service, while sendForm posts
 * the question list itself.
 */
package com.elberex.authorization.services;

import com.elberex.authorization.beans.FormFieldErrorDto;
import com.elberex.authorization.beans.FormQuestionDto;
import com.elberex.authorization.beans.requests.FormRequestBean;
import com.elberex.authorization.beans.requests.LicenseRequestBean;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.beans.requests.RegionsRequestBean;
import com.elberex.authorization.beans.requests.UpdateApkRequestBean;
import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.ProfileBean;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthRetrofitApi {

    @POST("login")
    Single<LoginRequestBean> login(@Body JsonObject body);

    @GET("profile")
    Single<BaseElberexBean<ProfileBean, Object>> getProfile();

    @GET("regions")
    Single<RegionsRequestBean> getRegions();

    @GET("license")
    Single<LicenseRequestBean> getLicense();

    /**
     * Same path as getLicense, told apart by method: GET reads the licence, POST accepts it with
     * no body.
     */
    @POST("license")
    Single<BaseElberexBean<Integer, Object>> acceptLicense();

    /**
     * Sends a code for one step; restore answers with the same VerifyRequestBean shape.
     */
    @POST("verify/send")
    Single<VerifyRequestBean> sendVerifyCode(@Body JsonObject body);

    @POST("verify")
    Single<BaseElberexBean<Integer, Object>> verify(@Body JsonObject body);

    @POST("restore")
    Single<VerifyRequestBean> restore(@Body JsonObject body);

    @POST("restore/password")
    Single<BaseElberexBean<Integer, Object>> restorePassword(@Body JsonObject body);

    @GET("form")
    Single<FormRequestBean> getForm();

    @POST("form")
    Single<BaseElberexBean<Integer, List<FormFieldErrorDto>>> sendForm(@Body List<FormQuestionDto> items);

    /**
     * Both values travel as the query parameters version and is_market, the flag written as true
     * or false.
     */
    @GET("update")
    Single<UpdateApkRequestBean> getUpdateVersion(@Query("version") String appVersion, @Query("is_market") boolean isAppFromMarket);
}
