/*
 * Drives the certificate screen: when the view is created it loads the certificate image through
 * the interactor. While loading it shows progress, then displays the image or an error dialog. The
 * downloaded flag is set only after a successful load and decides whether the view offers sharing.
 */
package com.elberex.info.screens.certificate;

import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class CertificatePresenter extends Presenter<InfoRouter, CertificateAndroidView, CertificateInteractor, CertificateArguments> {

    private final Scheduler mainScheduler;
    private boolean downloaded;

    @Inject
    public CertificatePresenter(Scheduler mainScheduler) {
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void viewCreated() {
        // Without arguments the screen shows only the empty placeholder and starts no load.
        if (getArguments() != null) {
            this.setCertificate(getArguments().certificate);
        } else {
            getView().showEmptyView();
        }
    }

    private void setCertificate(Certificate certificate) {
        if (certificate != null) {
            // Results are observed on the main scheduler so that view calls run there, and
            // progress fades out after both success and error.
            getInteractor().loadPhoto(certificate)
                    .observeOn(mainScheduler)
                    .doOnSubscribe(disposable -> {
                        addDisposable(disposable);
                        getView().fadeInProgress();
                    })
                    .doFinally(() -> getView().fadeOutProgress())
                    .subscribe((s, e) -> {

                        // The placeholder is hidden for both outcomes before either branch runs.
                        getView().hideEmptyView();

                        if (e == null) {
                            getView().showPhotoFromFile(s);
                            downloaded = true;
                            getView().invalidateOptionsMenu();
                        } else {
                            getView().showErrorDialog();
                        }
                    });
        } else {
            getView().showEmptyView();
        }
    }

    public void onShareClick() {
        getRouter().startCertificateShareScreen(getArguments().certificate);
    }

    /**
     * Retry repeats the whole load with the same arguments; like onShareClick, it requires
     * non-null arguments.
     */
    public void onRetryClick() {
        setCertificate(getArguments().certificate);
    }

    public void onBackClick() {
        getRouter().back();
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void showed() {

    }

    @Override
    public void hided() {

    }
}
