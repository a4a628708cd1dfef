/*
 * Thin adapter over the certificate context service. Each method passes its arguments straight to
 * that service's printing, gallery saving or email sending, with no checks or state of its own.
 * The gallery callback is handed through unchanged, so when and on which thread it runs is up to
 * the service.
 */
package com.elberex.info.screens.certificate_share;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.services.CertificateContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class ShareCertificateInteractor extends Interactor {

    private final CertificateContextInteractorServiceInterface contextInteractor;

    @Inject
    public ShareCertificateInteractor(CertificateContextInteractorServiceInterface contextInteractor) {
        this.contextInteractor = contextInteractor;
    }

    public void printImage(String imageUrl, String fileName){
        contextInteractor.printBitmap(imageUrl, fileName);
    }

    public void saveToGallery(Certificate certificate, SaveToGalleryCallback callback){
        contextInteractor.saveToGallery(certificate, callback);
    }

    public void emailImage(String url){
        contextInteractor.sendEmail(url);
    }
}
