/*
 * Declares the certificate endpoints as a Retrofit service. Paths are relative to the base URL.
 * The list is offered both as a blocking Call and as an Rx Single, and single certificates are
 * returned as raw response bodies.
 */
package com.elberex.info.services.api.certificates;

import com.elberex.info.data.beans.requests.certificates.CertificatesResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CertificatesApi {

    @GET("certificates")
    Call<CertificatesResponse> getCertificates();

    @GET("certificates")
    Single<CertificatesResponse> getCertificatesSingle();

    @GET("certificates/trainings/{trainingId}")
    Call<ResponseBody> getTrainingCertificate(@Path("trainingId") int trainingId);

    @GET("certificates/tests/{testId}")
    Call<ResponseBody> getTestCertificate(@Path("testId") int testId);
}
