/*
 * Handles the share screen's actions on the certificate in its arguments, passing the work to
 * ShareCertificateInteractor and leaving through the router. Email and print go back right after
 * starting; a gallery save keeps the screen open.
 */
package com.elberex.info.screens.certificate_share;

import com.elberex.info.InfoRouter;
import com.elberex.screens.types.base.presenter.Presenter;

public class ShareCertificatePresenter extends Presenter<InfoRouter, ShareCertificateAndroidView, ShareCertificateInteractor, ShareCertificateArguments> {
    @Override
    public void showed() {

    }

    @Override
    public void hided() {

    }

    public void onSaveToGalleryClick() {
        // Only success gives feedback; a failed save shows nothing.
        getInteractor().saveToGallery(getArguments().certificate, isSuccessful -> {
            if (isSuccessful){
                getView().showSaveToGallerySuccessNotification();
            }
        });
    }

    public void onSendEmailClick() {
        getInteractor().emailImage(getArguments().certificate.getUrl());
        // Going back at once means the screen closes without waiting for the email step to finish.
        getRouter().back();
    }

    public void onPrintClick() {
        getInteractor().printImage(getArguments().certificate.getUrl(), getArguments().certificate.getTitle());
        getRouter().back();
    }

    public void onBackClick() {
        getRouter().back();
    }
}
