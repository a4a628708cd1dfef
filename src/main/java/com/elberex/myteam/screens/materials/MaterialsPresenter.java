/*
 * Drives the materials list. While the screen is shown it listens for MATERIALS sync events. Each
 * show starts a refresh, which either runs a sync through the interactor or, when offline, clears
 * the list and reports the error. Sync callbacks toggle the view's progress and, on success, push
 * the sorted materials into the view. A click records an analytics action, remembers the item for
 * tablet highlighting, and opens the details screen with a header built from the bean.
 */
package com.elberex.myteam.screens.materials;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.services.sync.SyncListener;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.myteam.services.sync.SyncResults;
import com.elberex.myteam.services.sync.SyncType;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.exceptions.CompositeException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MaterialsPresenter extends ListPresenter<MyTeamAndroidRouter, MaterialsView, MaterialsInteractor, ScreenArguments> implements SyncListener {

    private final boolean isTablet;
    private final SyncListenerRegistrator syncListenerRegistrator;
    private final NetworkStateProvider networkStateProvider;
    /**
     * Last clicked bean, kept so isMaterialSelected can mark that row on tablets; it stays null
     * until the first online click.
     */
    private MaterialListBean lastSelectedItem;
    private final AnalyticTracker tracker;
    private final TimeFormatter timeFormatter;

    @Inject
    public MaterialsPresenter(@IsTablet boolean isTablet,
                              SyncListenerRegistrator syncListenerRegistrator,
                              NetworkStateProvider networkStateProvider,
                              AnalyticTracker tracker,
                              TimeFormatter timeFormatter) {
        this.isTablet = isTablet;
        this.syncListenerRegistrator = syncListenerRegistrator;
        this.networkStateProvider = networkStateProvider;
        this.tracker = tracker;
        this.timeFormatter = timeFormatter;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
    }

    @Override
    public void showed() {
        // Registering before onRefresh means the start and complete callbacks of the sync it
        // triggers reach this presenter.
        syncListenerRegistrator.register(SyncType.MATERIALS, this);

        onRefresh();
    }

    @Override
    public void hided() {
        // Unregistering stops sync callbacks from touching the view while the screen is hidden.
        syncListenerRegistrator.unregister(SyncType.MATERIALS);
    }

    @Override
    public void onSyncStart() {
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(SyncResults results) {
        getView().fadeOutProgress();

        if (results.isSuccess()) {
            final List<MaterialListBean> list = results.getMaterials();

            // Sorts in place by MaterialListBean's natural ordering, so the list from the results
            // is itself reordered before the adapter copies it.
            Collections.sort(list);

            getView().setData(list);
        }
        else if(!(results.getThrowable() instanceof CompositeException)) {
            getView().showConnectionError();
        }
    }

    @Override
    public void onRefresh() {
        if (networkStateProvider.isConnected()) {
            getInteractor().sync();
        } else {
            // Offline refresh hides progress, alerts, empties the list and rebuilds the options
            // menu.
            getView().fadeOutProgress();
            getView().showConnectionError();
            getView().setData(Collections.emptyList());
            getView().invalidateOptionsMenu();
        }
    }

    public void onMaterialClick(MaterialListBean bean) {
        if (networkStateProvider.isConnected()) {
            // Each of the four known types sends its own analytics action; any other type sends
            // none. A null type throws NullPointerException here, since switching on a String
            // needs a non-null value.
            switch (bean.type) {
                case "tests":
                    tracker.sendAction("myteam_test_view_btn");
                    break;
                case "trainings":
                    tracker.sendAction("myteam_course_view_btn");
                    break;
                case "interviews":
                    tracker.sendAction("myteam_survey_view_btn");
                    break;
                case "events":
                    tracker.sendAction("myteam_event_view_btn");
                    break;
                default:
                    break;
            }

            lastSelectedItem = bean;

            // Joins prefix and name with one space, e.g. prefix "Test" and name "Safety" give
            // "Test Safety".
            final String title = String.format(Locale.getDefault(), "%s %s", getInteractor().getPrefix(bean.type), bean.name);
            // Null is passed instead of a date when StringUtils.isEmpty reports the string empty,
            // which keeps the parse in getDateString from failing.
            final String date = StringUtils.isEmpty(bean.date) ? null : getInteractor().getDateString(bean.date);

            // For "interviews" the second and fourth arguments are empty strings; other types get
            // the text of scores and turnsCount, e.g. scores 80 becomes "80". The raw numbers are
            // still passed further on for every type.
            getRouter().startMaterialDetailsScreen(bean,
                    new HeaderData(
                            title,
                            bean.type.equals("interviews") ? "" : String.valueOf(bean.scores),
                            timeFormatter.formatTimerTest(bean.time),
                            bean.type.equals("interviews") ? "" : String.valueOf(bean.turnsCount),
                            bean.image,
                            true,
                            getInteractor().getImageAttrs(bean.type),
                            bean.scores,
                            0,
                            bean.turnsCount,
                            date
                    )
            );
        } else {
            // An offline click only alerts: nothing is tracked, selected or opened.
            getView().showConnectionError();
        }
    }

    public boolean isMaterialSelected(MaterialListBean bean) {
        // Always false on phones; on tablets true only for a bean equal to the last clicked one,
        // and false while nothing has been clicked.
        return isTablet && bean.equals(lastSelectedItem);
    }
}
