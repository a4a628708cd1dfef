/*
 * Tablet search view whose menu comes from the left pane: menuView casts its screen and returns
 * that pane's view.
 */
package com.elberex.info.screens.certificate_search;

import com.elberex.info.screens.tablet.search.SearchTabletView;
import com.elberex.screens.android.screen.base.AndroidView;

public class CertificateSearchTabletView extends SearchTabletView<CertificateSearchTabletPresenter> {

    @Override
    protected AndroidView menuView() {
        return ((CertificateSearchTabletScreen)getScreen()).getLeft().getView();
    }
}
