/*
 * Supplies certificate data to the list presenter as a map from category to certificates. The
 * network path fetches certificates, converts the response to a list, saves that list through the
 * provider, then groups it by category. The local path reads the saved list and groups it the same
 * way, so both paths produce the same map shape.
 */
package com.elberex.info.screens.certificate_list;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.data.beans.requests.certificates.Certificates;
import com.elberex.info.data.providers.CertificateProvider;
import com.elberex.info.services.CertificatesConverter;
import com.elberex.info.services.api.certificates.CertificatesApi;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificateListInteractor extends Interactor {
    private final CertificateProvider certificateProvider;
    private final CertificatesApi certificatesApi;
    private final CertificatesConverter converter;

    @Inject
    public CertificateListInteractor(CertificateProvider certificateProvider,
                                     CertificatesApi certificatesApi,
                                     CertificatesConverter converter) {
        this.certificateProvider = certificateProvider;
        this.certificatesApi = certificatesApi;
        this.converter = converter;
    }

    /**
     * The provider is written in doOnSuccess, after the list is converted but before it is
     * grouped. It is written only when the request and the conversion succeed, so a failed call
     * leaves stored data untouched. The whole chain is subscribed on the IO scheduler.
     */
    public Single<Map<CertificateCategory, List<Certificate>>> updateCertificates() {
        return certificatesApi.getCertificatesSingle()
                .map(response -> converter.responseToList((Certificates) response.success))
                .doOnSuccess(certificateProvider::addList)
                .map(converter::toMap)
                .subscribeOn(Schedulers.io());
    }
    /**
     * Runs synchronously on the caller's thread; the presenter calls it from its subscribe
     * callback, which is observed on the main scheduler.
     */
    public Map<CertificateCategory, List<Certificate>> getCertificatesFromDB() {

        return converter.toMap(certificateProvider.getList());
    }

}
