/*
 * Search screen that joins CertificatesSearchPresenter, CertificatesSearchAndroidView and
 * CertificateListInteractor; the tablet screen uses it as its left pane.
 */
package com.elberex.info.screens.certificate_search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.certificate_list.CertificateListInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class CertificatesSearchScreen extends Screen<InfoRouter, CertificatesSearchPresenter,
        CertificatesSearchAndroidView, CertificateListInteractor, ScreenArguments> {

    @Inject
    public CertificatesSearchScreen(CertificatesSearchPresenter presenter, CertificatesSearchAndroidView view, CertificateListInteractor interactor) {
        super(presenter, view, interactor);
    }
}
