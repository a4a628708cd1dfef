/*
 * Retrofit declaration of the settings request; its answer arrives once through a Single as a
 * ConfigurationRequestBean.
 */
package com.elberex.core.services.configuration.api;

import com.elberex.core.services.configuration.data.ConfigurationRequestBean;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ElberexConfigRetrofitInterface {
    /**
     * The body is {"company_id": N}.
     */
    @POST("settings")
    Single<ConfigurationRequestBean> settings(@Body JsonObject body);
}
