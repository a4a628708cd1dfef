/*
 * Subclasses name their interface through getServiceClass and may override createGson.
 * getRetrofitService builds the proxy with a Gson converter and an RxJava2 call adapter, so
 * interface methods may return Single. Both lazy getters are synchronized, so concurrent first
 * calls share one instance.
 */
package com.elberex.core.services.network;

import com.elberex.core.events.AppEventBus;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the REST services: builds the Retrofit proxy of T against the base url on first use.
 */
public abstract class RetrofitInteractorService<T> {
    private final String baseUrl;
    private final OkHttpClient client;
    private Gson gson;
    private T retrofitService;

    public RetrofitInteractorService(String baseUrl, OkHttpClient client, AppEventBus bus) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    protected abstract Class<T> getServiceClass();

    /**
     * Called at most once, by getGson; override it to change how answers are parsed.
     */
    protected Gson createGson() {
        return new Gson();
    }

    protected synchronized Gson getGson() {
        if (gson == null) {
            gson = createGson();
        }
        return gson;
    }

    protected synchronized T getRetrofitService() {
        if (retrofitService == null) {
            // Retrofit rejects a base url that does not end in a slash, so a bad url throws here
            // on first use.
            retrofitService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(getServiceClass());
        }
        return retrofitService;
    }
}
