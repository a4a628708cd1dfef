/*
 * Requests a company's configuration from the server through Retrofit. The base class receives the
 * injected base URL, OkHttp client and event bus, and getServiceClass tells it which Retrofit
 * interface to use.
 */
package com.elberex.core.services.configuration.api;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.BasicOkHttp;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.configuration.data.ConfigurationRequestBean;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
public class ConfigInteractor extends RetrofitInteractorService<ElberexConfigRetrofitInterface> implements ConfigInteractorInterface {
    @Inject
    public ConfigInteractor(@BaseUrl String apiUrl, AppEventBus bus, @BasicOkHttp OkHttpClient okHttpClient) {
        // The base class takes the arguments as URL, client, then bus, not in this constructor's
        // order.
        super(apiUrl, okHttpClient, bus);
    }

    @Override
    protected Class<ElberexConfigRetrofitInterface> getServiceClass() {
        return ElberexConfigRetrofitInterface.class;
    }

    @Override
    public Single<ConfigurationRequestBean> updateConfig(int companyId) {
        // Builds the body {"company_id": companyId}; for example, 42 gives {"company_id":42}. The
        // service's Single is returned unchanged.
        ElberexConfigRetrofitInterface service = getRetrofitService();
        JsonObject object = new JsonObject();
        object.addProperty("company_id", companyId);
        return service.settings(object);
    }

}
