/*
 * Wires the certificate list presenter, Android view and interactor into one injectable screen
 * routed through InfoRouter, with no screen-specific arguments; the base Screen class receives all
 * three parts from the constructor.
 */
package com.elberex.info.screens.certificate_list;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class CertificateListAndroidScreen extends Screen<InfoRouter,
        CertificateListPresenter,
        CertificateListAndroidView<CertificateListPresenter>,
        CertificateListInteractor,
        ScreenArguments> {

    @Inject
    public CertificateListAndroidScreen(CertificateListPresenter presenter,
                                        CertificateListAndroidView view,
                                        CertificateListInteractor interactor) {
        super(presenter, view, interactor);
    }
}
