/*
 * Tablet main screen split into a menu pane and a content pane: the left pane starts as
 * MainAndroidScreen and the right pane as the empty stub. isScreenForRightContainer tells the
 * dual-pane base which screen classes belong in the right pane. MainTabletView reads getLeft and
 * getRight to pick its title and the view that supplies the menu. The class list here has to stay
 * in step with the one in MainTabletView.getContainerForScreen.
 */
package com.elberex.info.screens.tablet.main;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.certificate_list.CertificateListAndroidScreen;
import com.elberex.info.screens.empty.EmptyStubScreen;
import com.elberex.info.screens.favorite.FavoritesAndroidScreen;
import com.elberex.info.screens.main.MainAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.screenshots.ScreenshotsAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Screen spliting on two parts: left with menu and right with choosed menu item.
 */
public class MainTabletScreen extends DualPaneScreen<InfoRouter, MainTabletPresenter, MainTabletView, Interactor, ScreenArguments> {

    @Inject
    public MainTabletScreen(MainTabletPresenter presenter, MainTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MainAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return EmptyStubScreen.class;
    }

    @Override
    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        // Exact class equality is used, so a subclass of one of these screens returns false.
        return screenClass.equals(EmptyStubScreen.class)
                || screenClass.equals(FavoritesAndroidScreen.class)
                || screenClass.equals(ScreenshotsAndroidScreen.class)
                || screenClass.equals(CertificateListAndroidScreen.class)
                || screenClass.equals(MaterialsAndroidScreen.class);
    }

    @Override
    public MainAndroidScreen getLeft() {
        // The cast relies on the left pane holding the MainAndroidScreen named by
        // getLeftScreenClass; it lets callers reach that screen's members without casting.
        return (MainAndroidScreen) super.getLeft();
    }

    @Override
    public Screen getRight() {
        return super.getRight();
    }
}
