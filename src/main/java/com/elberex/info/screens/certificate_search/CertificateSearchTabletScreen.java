/*
 * Tablet search screen that places CertificatesSearchScreen in the left pane and
 * CertificateAndroidScreen in the right one, reusing SearchTabletScreen for the pairing. Its
 * presenter and view are the dual-pane tablet types, and the view reaches the left pane's view
 * through getLeft.
 */
package com.elberex.info.screens.certificate_search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.certificate.CertificateAndroidScreen;
import com.elberex.info.screens.tablet.search.SearchTabletScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class CertificateSearchTabletScreen extends SearchTabletScreen<InfoRouter,
        CertificateSearchTabletPresenter,
        CertificateSearchTabletView,
        Interactor, ScreenArguments> {

    @Inject
    public CertificateSearchTabletScreen(CertificateSearchTabletPresenter presenter, CertificateSearchTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        // The left pane holds the searchable list, whose view also supplies the menu.
        return CertificatesSearchScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return CertificateAndroidScreen.class;
    }

    @Override
    public Screen getLeft() {
        // Returns the superclass result unchanged; CertificateSearchTabletView calls it after
        // casting its screen to reach the left pane's view.
        return super.getLeft();
    }
}
