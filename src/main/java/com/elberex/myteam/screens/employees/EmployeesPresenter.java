/*
 * Drives the employees list: it starts syncs when online, receives their results as a
 * SyncListener, sorts them, stores them in a SearchUserService for filtering and pushes them to
 * the view. It tracks one selected employee id, which tablets use to highlight a row and to reopen
 * that employee's details after each sync. If that employee is gone, the router shows the empty
 * stub instead. A lock flag freezes the search query while the screen is hidden or details are
 * opening.
 */
package com.elberex.myteam.screens.employees;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument;
import com.elberex.myteam.services.SearchUserService;
import com.elberex.myteam.services.sync.SyncListener;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.myteam.services.sync.SyncResults;
import com.elberex.myteam.services.sync.SyncType;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.exceptions.CompositeException;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class EmployeesPresenter extends ListPresenter<MyTeamAndroidRouter, EmployeesView, EmployeesInteractor, ScreenArguments> implements SyncListener {

    private final SyncListenerRegistrator syncListenerRegistrator;
    private final boolean isTablet;
    private final AnalyticTracker tracker;
    private final NetworkStateProvider networkStateProvider;
    /**
     * -1 means no employee is selected; the id returns to -1 only when the router reports that it
     * actually showed the empty stub.
     */
    private int selectedEmployeeId = -1;
    /**
     * Last applied search text; it survives hide and show, so showed() can put it back into the
     * search view instead of reloading.
     */
    private String searchQuery;
    private SearchUserService searchService;

    /**
     * While true, updateDataByQueryString ignores input and setSearchQuery keeps the old value.
     */
    private boolean searchQueryLocked;

    @Inject
    public EmployeesPresenter(@IsTablet boolean isTablet,
                              SyncListenerRegistrator syncListenerRegistrator,
                              AnalyticTracker tracker,
                              NetworkStateProvider networkStateProvider) {
        this.isTablet = isTablet;
        this.syncListenerRegistrator = syncListenerRegistrator;
        this.tracker = tracker;
        this.networkStateProvider = networkStateProvider;
        this.searchService = new SearchUserService();
    }

    @Override
    public void showed() {
        // Registers on every show and unregisters in hided(), so sync callbacks never reach a
        // hidden screen.
        syncListenerRegistrator.register(SyncType.EMPLOYEES, this);
        searchQueryLocked = false;
        // An empty query starts a fresh sync; a stored query is only pushed back into the search
        // view, and the current list stays.
        if (StringUtils.isEmpty(searchQuery)) {
            onRefresh();
        } else {
            getView().setQuery(searchQuery);
        }
    }

    @Override
    public void hided() {
        syncListenerRegistrator.unregister(SyncType.EMPLOYEES);
        searchQueryLocked = true;
    }

    public void startDetailsFromAgrs() {
        // Runs once, and only on tablets: the arguments are cleared after use, so a later menu
        // preparation does not reopen the same employee.
        if (isTablet && getArguments() != null && getArguments() instanceof EmployeeDetailsArgument) {
            onEmployeeClick(((EmployeeDetailsArgument) getArguments()).getEmployee());
            setArguments(null);
        }
    }

    @Override
    public void onRefresh() {
        if (networkStateProvider.isConnected()) {
            getInteractor().sync();
            getView().setupMenu(true);
        } else {
            getView().fadeOutProgress();
            getView().showConnectionError();
            // Offline, both the search source and the visible list are emptied, so a later search
            // cannot return old rows.
            searchService.setData(Collections.emptyList());
            getView().setData(Collections.emptyList());
            getView().invalidateOptionsMenu();
        }
    }

    public void onEmployeeClick(EmployeeListBean employee) {
        if (networkStateProvider.isConnected()) {
            tracker.sendAction("myteam_employer_view_btn");
            // The id is stored before refreshAll so every row rebinds against the new selection
            // through isItemSelected.
            selectedEmployeeId = employee.id;
            getView().refreshAll();
            if (isTablet) {
                getRouter().hideEmptyStub();
            }
            // Later query changes are ignored until showed() or unlockSearch clears the lock.
            searchLock();
            setupMenu();
            openEmployeeDetails(employee);
        } else {
            getView().showConnectionError();
        }
    }

    public void showEmptyStub() {
        // The selection is cleared only if the router reports that it showed the stub.
        if (getRouter().showEmptyEmployeesList()) {
            selectedEmployeeId = -1;
        }
    }

    private void openEmployeeDetails(EmployeeListBean employee) {
        // The header is built from the list bean alone: name and last active date, with every
        // other field blank, null, false or zero.
        getRouter().startEmployeeDetailsScreen(employee, new HeaderData(employee.name, "", "", "", null, false, null, 0, 0, 0, employee.lastActiveDate));
    }

    public void searchClicked() {
        tracker.sendAction("myteam_search_btn");
    }

    public void updateDataByQueryString(String newText) {
        if (searchQueryLocked) return;
        if (StringUtils.isEmpty(newText)) {
            // getData() returns the adapter's item count, so an empty search box refills an empty
            // list with the full unfiltered data.
            if (getView().getData() == 0) {
                getView().setData(searchService.getData());
            }
        }
        // Repeating the stored non-empty query does nothing; for example, stored "an" with newText
        // "an" returns here without filtering again.
        if (!StringUtils.isEmpty(searchQuery) && searchQuery.equals(newText)) return;
        List<EmployeeListBean> data = searchService.updateDataByQueryString(newText);
        getView().setData(data);
        boolean isFound = false;
        // If the filter hides the selected employee, for example query "bo" hides selected id 7,
        // the details side falls back to the empty stub.
        for (EmployeeListBean employeeListBean : data) {
            if (employeeListBean.id == selectedEmployeeId) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            showEmptyStub();
        }
        if (!searchQueryLocked)
            searchQuery = newText;
    }

    public void setAllListData() {
        getView().setData(searchService.getData());
    }

    public void setupMenu() {
        getView().setupMenu(networkStateProvider.isConnected());
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String query) {
        if (!searchQueryLocked) {
            this.searchQuery = query;
        }
    }

    public boolean isItemSelected(int employeeId) {
        // Only tablets highlight a selection; on phones this is always false.
        return isTablet && selectedEmployeeId == employeeId;
    }

    public void searchLock() {
        searchQueryLocked = true;
    }

    public void searchUnlocked() {
        searchQueryLocked = false;
    }

    @Override
    public void onSyncStart() {
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(SyncResults results) {
        getView().fadeOutProgress();
        if (results.isSuccess()) {
            List<EmployeeListBean> employees = results.getEmployees();
            // Sorts the result list in place by EmployeeListBean's natural order before it feeds
            // both the view and the search source.
            Collections.sort(employees);
            getView().setData(employees);
            searchService.setData(employees);
            // An active query is applied again to the new data, so a refresh keeps the list
            // filtered.
            if (!StringUtils.isEmpty(searchQuery)) {
                employees = searchService.updateDataByQueryString(searchQuery);
            }
            getView().setData(employees);

        /*
        Automatically select employee and open details for tablet
         */
            if (isTablet) {
                EmployeeListBean selectedEmployee = null;
                for (EmployeeListBean employee : employees) {
                    if (employee.id == selectedEmployeeId) {
                        selectedEmployee = employee;
                        break;
                    }
                }
                // The previously selected employee is reopened if it is still in the list;
                // otherwise the stub replaces the details pane.
                if (selectedEmployee != null) {
                    openEmployeeDetails(selectedEmployee);
                } else {
                    showEmptyStub();
                }
            }
        } else {
            //composite errors are not reported
            if (!(results.getThrowable() instanceof CompositeException)) {
                // Other failures show the error and empty the list, while searchService keeps its
                // previous data.
                getView().showConnectionError();
                getView().setData(Collections.emptyList());
            }
        }
    }
}
