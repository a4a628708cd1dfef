/*
 * Wires the certificate presenter, view and interactor into one Screen routed by InfoRouter with
 * CertificateArguments; the injected constructor only passes the three parts to the superclass.
 */
package com.elberex.info.screens.certificate;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class CertificateAndroidScreen extends Screen<InfoRouter, CertificatePresenter, CertificateAndroidView, CertificateInteractor, CertificateArguments> {
    @Inject
    public CertificateAndroidScreen(CertificatePresenter presenter, CertificateAndroidView view, CertificateInteractor interactor) {
        super(presenter, view, interactor);
    }
}
