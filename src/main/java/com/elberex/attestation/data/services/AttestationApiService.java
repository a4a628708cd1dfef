/*
 * Builds the Retrofit client for AttestationApi from the injected base URL, HTTP client and event
 * bus. The base class creates the service from getServiceClass, and api() hands it out.
 */
package com.elberex.attestation.data.services;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Retrofit client of AttestationApi on the app's base URL.
 */
public class AttestationApiService extends RetrofitInteractorService<AttestationApi> {

    @Inject
    public AttestationApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
    }

    /**
     * The base class builds its Retrofit service from this interface class.
     */
    @Override
    protected Class<AttestationApi> getServiceClass() {
        return AttestationApi.class;
    }

    public AttestationApi api() {
        return getRetrofitService();
    }
}
