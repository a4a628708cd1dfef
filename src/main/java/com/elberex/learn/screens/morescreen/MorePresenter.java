/*
 * Drives the More screen list. It loads the category's rows through MoreInteractor, keeps the
 * current tag filter, and reacts to tag clicks and pull to refresh. It redraws after each
 * synchronization event while the screen is shown. Sync events arrive only between showed and
 * hided, while the presenter is registered on the event bus.
 */
package com.elberex.learn.screens.morescreen;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.beans.Tag;
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener;
import com.elberex.screens.android.screen.list.ListPresenter;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class MorePresenter extends ListPresenter<LearnAndroidRouter,
        MoreAndroidView,
        MoreInteractor,
        MoreScreenArguments> implements AppEventListener, TagListener {
    private final AnalyticTracker tracker;
    private final AppEventBus appEventBus;
    /**
     * An empty value means no filter, matching the check in MoreInteractor.getRow.
     */
    private String selectedTag = "";

    @Inject
    public MorePresenter(
            AnalyticTracker tracker,
            AppEventBus appEventBus
    ) {
        this.tracker = tracker;
        this.appEventBus = appEventBus;
    }

    @Override
    public void onTagClick(@NotNull Tag tag) {
        if (tag.isMore()) {
            // The overflow tag opens the tags screen; the callback applies the tag chosen there
            // and reloads the list.
            getRouter().startTagsScreen(getArguments().getCategoryId(), (lastSelectedTag) -> {
                selectedTag = lastSelectedTag;
                showTrainings();
                return Unit.INSTANCE;
            });
        } else {
            selectedTag = tag.getName();
            showTrainings();
        }
    }

    @Override
    public void onClearFilterClick() {
        selectedTag = "";
        showTrainings();
    }

    @Override
    public void showed() {
        appEventBus.addListener(this);
        showTrainings();

        tracker.sendScreenName("Учись_смотреть_еще");

    }

    @Override
    public void hided() {
        // Unregistering here pairs with the registration in showed, so a hidden screen no longer
        // redraws on sync events.
        appEventBus.removeListener(this);
        super.hided();
    }

    @Override
    public void onRefresh() {
        if (getInteractor().isOnline()) {
            getInteractor().sync();
        } else {
            // When offline no sync starts, so the progress indicator is faded out here instead of
            // in onEvent.
            getView().showConnectionError();
            getView().fadeOutProgress();
        }
    }

    private void showTrainings(){
        getView().setUpListData(
                getInteractor().getRow(selectedTag, getArguments().getCategoryId())
        );
    }


    public void onLearnItemClick(int learnItemId) {
        getRouter().startLearnDetailsScreen(learnItemId);
    }

    public String returnTitle() {
        int categoryId = getArguments().getCategoryId();
        return getInteractor().getCategory(categoryId).name;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.SyncDone) {
            // This check is nested, so an error event shows the connection message only when it is
            // also a SyncDone. In every SyncDone case the progress ends and the list reloads.
            if (event instanceof CoreEvents.SyncError) {
                getView().showConnectionError();
            }
            getView().fadeOutProgress();
            showTrainings();
        }
    }
}
