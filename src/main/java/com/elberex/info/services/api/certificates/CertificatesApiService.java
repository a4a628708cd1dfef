/*
 * Implements CertificatesApi by passing each call to the Retrofit proxy that the base class builds
 * from the injected base URL and client for the interface returned by getServiceClass. Because it
 * implements the same interface, it can be handed to code that expects CertificatesApi, such as
 * the certificate sync handler.
 */
package com.elberex.info.services.api.certificates;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.info.data.beans.requests.certificates.CertificatesResponse;

import io.reactivex.Single;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class CertificatesApiService extends RetrofitInteractorService<CertificatesApi> implements CertificatesApi {

    @Inject
    public CertificatesApiService(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus bus) {
        super(baseUrl, okHttpClient, bus);
    }

    @Override
    protected Class<CertificatesApi> getServiceClass() {
        return CertificatesApi.class;
    }

    @Override
    public Call<CertificatesResponse> getCertificates() {
        return getRetrofitService().getCertificates();
    }

    @Override
    public Single<CertificatesResponse> getCertificatesSingle() {
        return getRetrofitService().getCertificatesSingle();
    }

    @Override
    public Call<ResponseBody> getTestCertificate(int testId) {
        return getRetrofitService().getTestCertificate(testId);
    }

    @Override
    public Call<ResponseBody> getTrainingCertificate(int trainingId) {
        return getRetrofitService().getTrainingCertificate(trainingId);
    }
}
