/*
 * Searches the discover feed held by the common presenter. Each query change is stored, and then
 * the base's sort-and-apply step runs again with its last tags and sort. The view's refreshData
 * sends whatever list arrives through filter, which matches the stored query. Closing the search
 * field routes back.
 */
package com.elberex.discover.screens.search;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.actions.LikeAction;
import com.elberex.discover.actions.ViewAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.DiscoverCommonPresenter;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The feed searched by title and tags; nothing is shown until something is typed.
 */
public class DiscoverSearchPresenter extends DiscoverCommonPresenter<DiscoverSearchAndroidView> {

    /**
     * It starts empty, so filter returns nothing until the first query arrives.
     */
    private String query = "";

    @Inject
    public DiscoverSearchPresenter(AppEventBus eventBus, AnalyticTracker tracker, @MainThread Scheduler mainThreadScheduler,
                                   NetworkStateProvider networkStateProvider, GetAllMaterialsAction loadAction,
                                   LikeAction likeAction, ViewAction viewAction) {
        super(eventBus, tracker, mainThreadScheduler, networkStateProvider, loadAction, likeAction, viewAction);
    }

    public void onQueryChanged(String query) {
        this.query = query;
        sortDataAndApplyToView(tags, lastSort);
    }

    public void onSearchClosed() {
        getRouter().back();
    }

    public List<DiscoverBean> filter(List<DiscoverBean> discovers) {
        List<DiscoverBean> found = new ArrayList<>();
        // The query is trimmed and lower-cased in the same locale as the text below, so case does
        // not matter. A query of only spaces counts as empty.
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        if (lowerQuery.isEmpty()) {
            return found;
        }
        for (DiscoverBean discover : discovers) {
            // Name and tags' text are joined by a space and matched as one substring, so a query
            // may span both. For example, " RUN " becomes "run" and matches the name "Morning
            // Run". Null tags add only the space.
            String text = discover.getName() + " " + (discover.getTags() == null ? "" : discover.getTags().toString());
            if (text.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                found.add(discover);
            }
        }
        return found;
    }
}
