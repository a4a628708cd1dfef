/*
 * Drives the material details screen. Once the view exists and the arguments hold a material, it
 * registers itself as listener for that material's EMPLOYEES_BY_MATERIAL sync and, when the
 * network is up, starts the sync through the interactor. Sync callbacks toggle the progress
 * indicator and, on success, group employees into expandable status categories for the view. A tap
 * on an employee shows a toast, opens the answers screen through the router, or does nothing,
 * depending on material type and status. isViewCreated holds back all loading until viewCreated.
 */
package com.elberex.myteam.screens.material_details;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.adapters.header_expandable.ExpandablePresenter;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.services.sync.SyncListener;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.myteam.services.sync.SyncResults;
import com.elberex.myteam.services.sync.SyncType;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Просмотр информации по материалу.
 */

public class MaterialDetailsPresenter extends ListPresenter<MyTeamAndroidRouter, MaterialDetailsView, MaterialDetailsInteractor, MaterialDetailsArgument> implements SyncListener, ExpandablePresenter {
    private final TimeFormatter timeFormatter;
    private final SyncListenerRegistrator syncListenerRegistrator;
    private final AnalyticTracker tracker;
    private final NetworkStateProvider networkStateProvider;
    private final boolean isTablet;
    /**
     * False until viewCreated. While it is false, setArguments only stores the arguments.
     */
    private boolean isViewCreated;

    @Inject
    public MaterialDetailsPresenter(TimeFormatter timeFormatter, SyncListenerRegistrator syncListenerRegistrator,
                                    AnalyticTracker tracker, NetworkStateProvider networkStateProvider, @IsTablet boolean isTablet) {
        this.timeFormatter = timeFormatter;
        this.syncListenerRegistrator = syncListenerRegistrator;
        this.tracker = tracker;
        this.networkStateProvider = networkStateProvider;
        this.isTablet = isTablet;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // The not-selected state stays until a sync completes and calls showMaterial. It is shown
        // again if null arguments arrive.
        getView().showMaterialNotSelected();
        isViewCreated = true;
        // Arguments set before the view (a phone's forward) load now.
        if (getArguments() != null) setArguments(getArguments());
    }

    @Override
    public void setArguments(MaterialDetailsArgument arguments) {
        super.setArguments(arguments);

        // Before the view exists, no listener is registered and no sync starts; viewCreated
        // loads the stored arguments.
        if (!isViewCreated) return;

        if (arguments == null) {
            getView().showMaterialNotSelected();
        } else {
            MaterialListBean material = getArguments().material;
            // Registration comes before onRefresh so that this presenter is already listening when
            // the sync it triggers reports start and completion.
            syncListenerRegistrator.registerWithTypeAndId(SyncType.EMPLOYEES_BY_MATERIAL, this, material.id, material.type);
            onRefresh();
        }
    }

    @Override
    public void hided() {
        // Undoes the registration made in setArguments. Setting non-null arguments again registers
        // anew.
        syncListenerRegistrator.unregister(SyncType.EMPLOYEES_BY_MATERIAL);
    }

    @Override
    public void onExpandClick(Category category, int position) {
        tracker.sendAction("myteam_course_status_view_btn");
        // The view animates from the current state, and the flag flips only afterwards. A
        // collapsed category (isExpanded false) therefore gets expand and then becomes true.
        if (!category.isExpanded) {
            getView().expand(category, position);
        } else {
            getView().collapse(category, position);
        }
        category.isExpanded = !category.isExpanded;
    }

    @Override
    public void onRefresh() {
        // Online, results arrive later through onSyncStart and onSyncComplete. Offline, the list
        // is cleared with an empty map and the stub is shown; on a tablet the router also shows
        // its empty stub.
        if (networkStateProvider.isConnected()) {
            getInteractor().sync();
        } else {
            getView().showConnectionError();
            getView().setData(new HashMap<>());
            getView().showStub();
            if (isTablet) {
                getRouter().showEmptyStub();
            }
        }
    }

    /**
     * Обработчик клика по сотруднику
     * @param employee - сотрудник
     */
    public void onUserClick(MaterialDetailEmployeeBean employee) {
        MaterialListBean material = getArguments().material;
        // Event rows react to taps with no toast, no analytics and no navigation.
        if (material.type.equals("events")) return;
        if (material.type.equals("interviews")) {
            tracker.sendAction("myteam_survey_details_cell");
            getView().showCannotShowInterviewDetailsToast();
        } else {
            // Only trainings and tests send analytics on status taps. Other types still open
            // answers for FAIL or SUCCESS, and do nothing for NOT_STARTED.
            switch (employee.status) {
                case NOT_STARTED:
                    if (material.type.equals("trainings")) {
                        tracker.sendAction("myteam_course_not_complete_details_cell");
                        getView().showNotStartedTrainingToast();
                    } else if (material.type.equals("tests")) {
                        tracker.sendAction("myteam_test_not_complete_details_cell");
                        getView().showNotStartedTestToast();
                    }
                    return;
                case FAIL:
                    if (material.type.equals("trainings")) {
                        tracker.sendAction("myteam_course_failed_details_cell");
                    } else if (material.type.equals("tests")) {
                        tracker.sendAction("myteam_test_failed_details_cell");

                    }
                    startAnswersScreen(employee);
                    return;
                case SUCCESS:
                    if (material.type.equals("trainings")) {
                        tracker.sendAction("myteam_course_passed_details_cell");
                    } else if (material.type.equals("tests")) {
                        tracker.sendAction("myteam_test_passed_details_cell");
                    }
                    startAnswersScreen(employee);
                    return;
            }
        }
    }

    private void startAnswersScreen(MaterialDetailEmployeeBean employee) {
        if (networkStateProvider.isConnected()) {
            MaterialListBean material = getArguments().material;
            // The title joins the type prefix and the material name with a space. turns is the
            // employee's current turn over the material's turn count: currentTurn 2 and turnsCount
            // 5 give "2/5".
            String title = String.format(Locale.getDefault(), "%s %s", getInteractor().getPrefix(material.type), material.name);

            String turns = String.format(Locale.getDefault(), "%d/%d", employee.currentTurn, material.turnsCount);
            // The sixth HeaderData argument is true when either the employee's or the material's
            // time is zero or negative. For example, employee.time 0 with material.time 600 gives
            // true.
            getRouter().startAnswersScreen(
                    new HeaderData(title, "", timeFormatter.formatTimerTest(employee.time), turns, material.image, employee.time <= 0 || material.time <= 0, getInteractor().getImageAttrs(material.type), 0, 0, material.turnsCount, employee.completeDate),
                    employee.status, material.id, employee.id, employee.name, material.type
            );
        } else {
            getView().showConnectionError();
        }
    }

    @Override
    public void onSyncStart() {
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(final SyncResults syncResults) {
        // Progress fades out before the null check, so it does not stay visible when the arguments
        // were cleared during the sync.
        getView().fadeOutProgress();
        if (getArguments() == null) return;
        // showMaterial replaces the not-selected state for both success and failure.
        getView().showMaterial();
        if (syncResults.isSuccess()) {
            List<MaterialDetailEmployeeBean> employees = syncResults.getEmployeesByTraining();
            getView().setHeaderData(getArguments().headerData);
            Map<Category, List<MaterialDetailEmployeeBean>> data = sortByStatus(employees);
            // An empty map means no employee had one of the three known statuses, so the stub is
            // shown instead of an empty list.
            if (!data.isEmpty()) {
                getView().setData(data);
            } else {
                getView().showStub();
            }
            // Event rows hide attempts and scores. The event date from the header data is shown
            // only when it is non-empty.
            if (getArguments().material.type.equals("events")) {
                getView().hideAttepmts();
                getView().hideScores();
                if(!StringUtils.isEmpty(getArguments().headerData.getDate())) {
                    getView().showEventDate(getArguments().headerData.getDate());
                }
            }
        } else {
            // A CompositeException failure skips the connection error, but the list is still
            // redrawn with its current data.
            if (!(syncResults.getThrowable() instanceof CompositeException)) {
                getView().showConnectionError();
            }
            getView().notifyDataSetChanged();
        }
    }

    /**
     * Groups employees into categories in the fixed order NOT_STARTED, FAIL, SUCCESS, which the
     * LinkedHashMap keeps; employees with any other status are dropped. If none match, the map is
     * empty. Otherwise every category is added even when its own list is empty: 2 not started, 0
     * failed and 1 passed give three categories counted 2, 0 and 1. Interviews omit the FAIL
     * category.
     */
    private Map<Category, List<MaterialDetailEmployeeBean>> sortByStatus(List<MaterialDetailEmployeeBean> employees) {
        Map<Category, List<MaterialDetailEmployeeBean>> data = new LinkedHashMap<>();
        List<MaterialDetailEmployeeBean> notStarted = new ArrayList<>();
        List<MaterialDetailEmployeeBean> failed = new ArrayList<>();
        List<MaterialDetailEmployeeBean> passed = new ArrayList<>();
        for (MaterialDetailEmployeeBean employee : employees) {
            if (employee.status.equals(Status.NOT_STARTED)) {
                notStarted.add(employee);
            } else if (employee.status.equals(Status.FAIL)) {
                failed.add(employee);
            } else if (employee.status.equals(Status.SUCCESS)) {
                passed.add(employee);
            }
        }
        if (notStarted.size() > 0 || passed.size() > 0 || failed.size() > 0) {
            // Each group is ordered by the bean's own compareTo.
            Collections.sort(passed);
            Collections.sort(notStarted);
            Collections.sort(failed);
            data.put(new Category(Status.NOT_STARTED, notStarted.size()), notStarted);
            if (!getArguments().material.type.equals("interviews")) {
                data.put(new Category(Status.FAIL, failed.size()), failed);
            }
            data.put(new Category(Status.SUCCESS, passed.size()), passed);
        }
        return data;
    }
}
