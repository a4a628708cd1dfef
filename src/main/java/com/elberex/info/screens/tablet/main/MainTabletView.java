/*
 * View side of the tablet main screen: it chooses the container each screen is placed in, takes
 * its title from the left pane, and picks which pane supplies the menu. Four content screens go
 * into the screen_right container; anything else, including the empty stub, falls back to the
 * DualPaneView rule.
 */
package com.elberex.info.screens.tablet.main;

import android.view.ViewGroup;

import com.elberex.info.R;
import com.elberex.info.screens.certificate_list.CertificateListAndroidScreen;
import com.elberex.info.screens.favorite.FavoritesAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.screenshots.ScreenshotsAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

public class MainTabletView extends DualPaneView<MainTabletPresenter> {

    @Override
    protected ViewGroup getContainerForScreen(Class<? extends Screen> screenClass) {
        // Matches the right-pane list in MainTabletScreen.isScreenForRightContainer except for
        // EmptyStubScreen, which is left to the base class to place.
        if (screenClass.equals(FavoritesAndroidScreen.class)
                || screenClass.equals(ScreenshotsAndroidScreen.class)
                || screenClass.equals(CertificateListAndroidScreen.class)
                || screenClass.equals(MaterialsAndroidScreen.class))
            return getRoot().findViewById(R.id.screen_right);
        return super.getContainerForScreen(screenClass);
    }

    @Override
    public String getTitle() {
        // The title always comes from the left pane's view, whatever screen the right pane is
        // showing.
        return ((DualPaneScreen) getScreen()).getLeft().getView().getTitle();
    }

    @Override
    protected AndroidView menuView() {
        final MainTabletScreen screen = ((MainTabletScreen)getScreen());
        // When the right pane shows the certificate list, its view supplies the menu; in every
        // other case the left pane's view does.
        if (screen.getRight().getClass().equals(CertificateListAndroidScreen.class)) {
            return screen.getRight().getView();
        } else {
            return screen.getLeft().getView();
        }
    }
}
