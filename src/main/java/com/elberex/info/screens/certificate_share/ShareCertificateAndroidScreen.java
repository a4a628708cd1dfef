/*
 * Share screen that joins ShareCertificatePresenter, its view and its interactor;
 * ShareCertificateArguments carries the certificate the screen acts on.
 */
package com.elberex.info.screens.certificate_share;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class ShareCertificateAndroidScreen extends Screen<InfoRouter, ShareCertificatePresenter, ShareCertificateAndroidView, ShareCertificateInteractor, ShareCertificateArguments> {

    @Inject
    public ShareCertificateAndroidScreen(ShareCertificatePresenter presenter, ShareCertificateAndroidView view, ShareCertificateInteractor interactor) {
        super(presenter, view, interactor);
    }
}
