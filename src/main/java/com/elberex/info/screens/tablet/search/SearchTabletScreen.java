/*
 * Generic dual-pane screen for certificate search on tablets: the left pane starts as
 * CertificatesSearchScreen and the right as CertificateAndroidScreen. The type parameters bind the
 * presenter and view together, so the view is always a SearchTabletView. Its hideRightView and
 * showRightView back the two public methods, letting the presenter collapse or reveal the
 * certificate pane.
 */
package com.elberex.info.screens.tablet.search;

import com.elberex.info.screens.certificate.CertificateAndroidScreen;
import com.elberex.info.screens.certificate_search.CertificatesSearchScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Screen spliting on two parts: left with certificate search and right with choosed certificate.
 */
public class SearchTabletScreen<
        ROUTER extends RouterWrapper,
        PRESENTER extends DualPanePresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW extends SearchTabletView<PRESENTER>,
        INTERACTOR extends Interactor,
        ARGUMENTS extends ScreenArguments>
        extends DualPaneScreen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS> {

    public SearchTabletScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return CertificatesSearchScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return CertificateAndroidScreen.class;
    }

    /**
     * Delegates straight to the view; the right screen class given by getRightScreenClass is not
     * changed here.
     */
    public void hideRightScreen(){
        getView().hideRightView();
    }

    public void showRightScreen(){
        getView().showRightView();
    }
}
