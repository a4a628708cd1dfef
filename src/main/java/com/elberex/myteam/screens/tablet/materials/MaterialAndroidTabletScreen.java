/*
 * Combines a materials list on the left with a material details pane on the right into one tablet
 * screen, and shows a progress indicator while a sync runs. When the details screen is shown, its
 * view gets the list view as its menu controller. After binding, the list view reports its empty
 * or non-empty state to this screen's view, which hides or shows the right pane. The screen
 * listens for sync events only between showed and hided, registering and unregistering under the
 * same SyncType.NONE key.
 */
package com.elberex.myteam.screens.tablet.materials;

import com.elberex.modules.ModuleArguments;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.screens.material_details.MaterialDetailsAndroidScreen;
import com.elberex.myteam.screens.material_details.MaterialDetailsView;
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen;
import com.elberex.myteam.services.sync.SyncListener;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.myteam.services.sync.SyncResults;
import com.elberex.myteam.services.sync.SyncType;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class MaterialAndroidTabletScreen extends DualPaneScreen<MyTeamAndroidRouter, MaterialTabletPresenter, MaterialTabletView, Interactor, ScreenArguments> implements SyncListener {

    @Inject
    public MaterialAndroidTabletScreen(MaterialTabletPresenter presenter, MaterialTabletView view, Interactor interactor, SyncListenerRegistrator syncListenerRegistrator) {
        super(presenter, view, interactor);
        this.syncListenerRegistrator = syncListenerRegistrator;
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MaterialsAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return MaterialDetailsAndroidScreen.class;
    }

    @Override
    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        // Widens the base rule so that the details screen class is also placed in the right
        // container.
        return super.isScreenForRightContainer(screenClass) || screenClass.equals(MaterialDetailsAndroidScreen.class);
    }

    @Override
    public MaterialsAndroidScreen getLeft() {
        // The cast relies on the left pane holding the MaterialsAndroidScreen named by
        // getLeftScreenClass, and throws ClassCastException otherwise.
        return (MaterialsAndroidScreen) super.getLeft();
    }

    @Override
    public Screen getRight() {
        return super.getRight();
    }

    @Override
    public void showScreen(Screen screen) {
        // The check compares the exact class, so a subclass of the details screen would not get
        // the menu controller. The controller is set before super.showScreen, so the view already
        // has it when it is shown.
        if (screen.getClass().equals(MaterialDetailsAndroidScreen.class)) {
            ((MaterialDetailsView) screen.getView()).setMenuController(getLeft().getView());
        }
        super.showScreen(screen);
    }

    @Override
    public void bind(ScreenModule<MyTeamAndroidRouter, ? extends ModuleArguments> module) {
        super.bind(module);
        // Runs after super.bind. From then on, the list view's empty and non-empty events reach
        // this screen's view, which hides or shows the right container.
        getLeft().getView().setEmptyListener(view);
    }

    private final SyncListenerRegistrator syncListenerRegistrator;

    @Override
    public void showed() {
        super.showed();
        // Registration is undone in hided with the same SyncType.NONE, so sync callbacks arrive
        // only between showed and hided.
        syncListenerRegistrator.register(SyncType.NONE, this);
    }

    @Override
    public void hided() {
        super.hided();
        syncListenerRegistrator.unregister(SyncType.NONE);
    }

    @Override
    public void onSyncStart() {
        // The view skips this fade when its pull-to-refresh spinner is already running.
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(final SyncResults syncResults) {
        getView().fadeOutProgress();
    }
}
