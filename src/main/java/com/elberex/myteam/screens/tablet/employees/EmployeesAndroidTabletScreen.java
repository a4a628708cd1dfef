/*
 * Combines the employee list on the left with employee details on the right as one tablet screen.
 * Binding makes this screen's view the list view's empty listener, so an empty list hides the
 * details pane. While shown, the screen registers for sync events under SyncType.NONE and only
 * toggles progress on them. Arguments go to the left pane as well, and the remaining helpers
 * delegate to one pane or the other.
 */
package com.elberex.myteam.screens.tablet.employees;

import com.elberex.modules.ModuleArguments;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen;
import com.elberex.myteam.screens.employees.EmployeesAndroidScreen;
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

public class EmployeesAndroidTabletScreen extends DualPaneScreen<MyTeamAndroidRouter, EmployeesTabletPresenter, EmployeesTabletView, Interactor, ScreenArguments> implements SyncListener {

    private final SyncListenerRegistrator syncListenerRegistrator;

    @Inject
    public EmployeesAndroidTabletScreen(EmployeesTabletPresenter employeesTabletPresenter, EmployeesTabletView tabletView, Interactor interactor, SyncListenerRegistrator syncListenerRegistrator) {
        super(employeesTabletPresenter, tabletView, interactor);

        this.syncListenerRegistrator = syncListenerRegistrator;
    }

    @Override
    public void bind(ScreenModule<MyTeamAndroidRouter, ? extends ModuleArguments> module) {
        super.bind(module);

        // This runs after super.bind so that the left screen and its view exist before the
        // listener is attached.
        getLeft().getView().setEmptyListener(getView());
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return EmployeesAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return EmployeeDetailsScreen.class;
    }

    @Override
    public void setArguments(ScreenArguments moduleArguments) {
        super.setArguments(moduleArguments);
        // The same arguments are passed on to the list pane so it sees what this screen received.
        getLeft().setArguments(moduleArguments);
    }

    @Override
    public boolean isScreenForRightContainer(Class screenClass) {
        // Only the details screen class is placed in the right container; any other class is not.
        return screenClass.equals(EmployeeDetailsScreen.class);
    }

    @Override
    public EmployeesAndroidScreen getLeft() {
        return (EmployeesAndroidScreen) super.getLeft();
    }

    @Override
    public EmployeeDetailsScreen getRight() {
        return (EmployeeDetailsScreen) super.getRight();
    }

    @Override
    public void showed() {
        super.showed();

        // Registration comes after the base show and is removed in hided under the same SyncType
        // key.
        syncListenerRegistrator.register(SyncType.NONE, this);
    }

    @Override
    public void hided() {
        super.hided();

        syncListenerRegistrator.unregister(SyncType.NONE);
    }

    @Override
    public void onSyncStart() {
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(SyncResults results) {
        // Results are ignored; completion only hides progress.
        getView().fadeOutProgress();
    }

    public void unlockSearchScreen() {
        getLeft().unlockSearch();
    }

    public void hideEmptyView() {
        getRight().hideEmptyView();
    }

    public void showEmptyView() {
        getRight().showEmptyView();
    }
}
