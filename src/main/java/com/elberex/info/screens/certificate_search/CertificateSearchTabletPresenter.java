/*
 * Dual-pane presenter for the tablet certificate search; it adds no behavior and only fixes
 * DualPanePresenter's type parameters for this screen.
 */
package com.elberex.info.screens.certificate_search;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class CertificateSearchTabletPresenter extends DualPanePresenter<InfoRouter,
        CertificateSearchTabletView,
        Interactor, ScreenArguments> {
}
