/*
 * Drives the discover list: each time the screen is shown it loads every category through
 * loadAction. It flattens their items into data, builds one FilteredTag per category in tags, and
 * gives the view a filtered and sorted copy. data, tags and lastSort are shared state: onRefresh
 * rebuilds the first two, and sortDataAndApplyToView reads them and records lastSort so a later
 * refresh reapplies that sort. Playback goes from showVideoWithDialog through the view's dialog to
 * showVideo, and likes go through onLikeClick. Each request runs on the io scheduler, delivers on
 * mainThreadScheduler and is tracked with addDisposable.
 */
package com.elberex.discover.screens.main;

import android.annotation.SuppressLint;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.DiscoverRouter;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.actions.LikeAction;
import com.elberex.discover.actions.ViewAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("CheckResult")
public class DiscoverCommonPresenter<V extends DiscoverCommonAndroidView> extends ListPresenter<DiscoverRouter, V, Interactor, ScreenArguments> {

    /**
     * Sort codes for sortDataAndApplyToView; any other value matches no case, so the filtered
     * order stays grouped by tag.
     */
    private static final int POPULARITY = 0;
    private static final int DATE = 1;
    private static final int RATING = 2;
    protected static final int BY_DEFAULT = 3;

    /**
     * Every item of every loaded category, in descending order value after a refresh; the view
     * only ever receives filtered copies.
     */
    protected List<DiscoverBean> data = new ArrayList<>();
    /**
     * One tag per loaded category; isChecked decides whether that category's items pass the
     * filter.
     */
    protected List<FilteredTag<DiscoverCategoryBean>> tags = new ArrayList<>();

    protected final Scheduler mainThreadScheduler;
    protected final AnalyticTracker tracker;
    protected final GetAllMaterialsAction loadAction;
    private final AppEventBus eventBus;
    private final NetworkStateProvider networkStateProvider;
    private final LikeAction likeAction;
    private final ViewAction viewAction;

    /**
     * Sort last applied, which a refresh reuses; it starts as the order-field sort.
     */
    protected int lastSort = BY_DEFAULT;

    @Inject
    public DiscoverCommonPresenter(AppEventBus eventBus,
                            AnalyticTracker tracker,
                            @MainThread Scheduler mainThreadScheduler,
                            NetworkStateProvider networkStateProvider,
                            GetAllMaterialsAction loadAction,
                            LikeAction likeAction,
                            ViewAction viewAction
    ) {
        this.eventBus = eventBus;
        this.tracker = tracker;
        this.mainThreadScheduler = mainThreadScheduler;
        this.networkStateProvider = networkStateProvider;
        this.loadAction = loadAction;
        this.likeAction = likeAction;
        this.viewAction = viewAction;
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Узнавай");
        // Reloads on every showing, not only the first.
        onRefresh();
    }

    @Override
    public void hided() {
        getView().fadeOutProgress();
    }

    @Override
    public void onRefresh() {
        // The subscriber takes a result and an error together, so the rebuild below also runs
        // after a failed load.
        addDisposable(loadAction
                .useLocalStorageOnly(false)
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().fadeInProgress();
                })
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((allDiscovers, throwable) -> {
                    eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(DiscoverModule.MODULE_ID));
                    // Copied before tags may be cleared, so that previous checked states can be
                    // restored below.
                    List<FilteredTag<DiscoverCategoryBean>> oldTags = new ArrayList<>(tags);
                    // New tags start checked unless a subclass reports filtering, in which case
                    // they start unchecked.
                    boolean isFiltered = isFiltered();
                    // On failure the old data and tags are kept and any partial result is appended
                    // to them; a null result becomes an empty list so the loops below do nothing.
                    if (throwable != null) {
                        getView().showErrorNetworkToast();
                        tracker.sendError(throwable);
                        if (allDiscovers == null)
                            allDiscovers = new ArrayList<>();
                    } else {
                        tags.clear();
                        data.clear();
                    }

                    // Uses DiscoverCategoryBean's natural ordering, which fixes the tag order and
                    // so the grouping of the filtered list.
                    Collections.sort(allDiscovers);
                    for (DiscoverCategoryBean category : allDiscovers) {
                        data.addAll(category.getDiscovers());
                        tags.add(new FilteredTag<>(category, !isFiltered));
                    }
                    // keep the checked state of tags that were already shown
                    for(FilteredTag<DiscoverCategoryBean> oldTag : oldTags) {
                        // Tags are matched by category id; a category not shown before keeps the
                        // initial state set above.
                        for(FilteredTag<DiscoverCategoryBean> tag : tags) {
                            if(tag.tagObject.getId() == oldTag.tagObject.getId()) {
                                tag.isChecked = oldTag.isChecked;
                            }
                        }
                    }
                    // Sorts descending by order value: an item with order 5 comes before one with
                    // order 2.
                    Collections.sort(data, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                    // Reapplies the last chosen sort so that a refresh does not reset it.
                    sortDataAndApplyToView(tags, lastSort);

                })
        );
    }

    /**
     * Hook for subclasses; returning false here makes every new tag start checked.
     */
    protected boolean isFiltered() {
        return false;
    }

    public void showVideo(DiscoverBean discoverBean, int position) {
        // Without a connection nothing is tracked, recorded or started.
        if (!networkStateProvider.isConnected()) {
            getView().showErrorNetworkToast();
            return;
        }
        tracker.sendAction("discover_video_start_btn");
        // The bean is handed to viewAction before execute, so the request acts on this item.
        viewAction.view(discoverBean);
        addDisposable(viewAction.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(discoverBeans -> {
                    // On success the row is redrawn, the module's new-state event fires and the
                    // video screen opens by item id; on failure only the network toast appears.
                    getView().updateItem(position);
                    eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(DiscoverModule.MODULE_ID));
                    getRouter().startVideoScreen(discoverBean.getId());
                }, throwable -> getView().showErrorNetworkToast()));
    }

    public void showVideoWithDialog(DiscoverBean discoverBean, int position) {
        getView().hideKeyboard();
        // Only items with a non-null SD video reach the dialog and from there showVideo; all
        // others get the can't-play message.
        if (discoverBean.getVideo().getSd() != null) {
            getView().showNetworkDialog(discoverBean, position);
        } else {
            getView().showCantPlayError();
        }
    }

    public void startSearchScreen() {
        getRouter().startSearchScreen();
    }

    /**
     * Filters data down to items whose category tag is checked, sorts them by sortAction and
     * pushes the result to the view. It changes isChecked on the passed tags, and onRefresh relies
     * on that when it copies the tags on the next load.
     */
    public void sortDataAndApplyToView(List<FilteredTag<DiscoverCategoryBean>> tags, int sortAction) {
        // when no tag is checked, all tags get checked
        boolean everythingIsFalsed = true;
        for(FilteredTag<DiscoverCategoryBean> tag : tags) {
            // Once any checked tag is seen, the || keeps the flag false; for [false, true, false]
            // it ends false, and for an empty list it stays true, which changes nothing.
            if (tag.isChecked || !everythingIsFalsed) everythingIsFalsed = false;
        }

        if(everythingIsFalsed) {
            for(FilteredTag<DiscoverCategoryBean> tag : tags) {
                tag.isChecked = true;
            }
        }

        lastSort = sortAction;

        List<DiscoverBean> sortedAndFilteredData = new ArrayList<>();
        // Output is grouped in tag order and follows data's order within each tag; an item whose
        // category has no tag is left out.
        for(FilteredTag<DiscoverCategoryBean> tagCategory : tags) {
            for(DiscoverBean dataCategory : data) {
                if(tagCategory.tagObject.getId() == dataCategory.getCategoryId() && tagCategory.isChecked) sortedAndFilteredData.add(dataCategory);
            }
        }
        // If nothing matched, for example when the checked categories have no items, the full list
        // is shown and every tag is checked again, so the screen is empty only when data is empty.
        if(sortedAndFilteredData.size() == 0) {
            sortedAndFilteredData.addAll(data);
            for(FilteredTag<DiscoverCategoryBean> tag : tags) {
                tag.isChecked = true;
            }
        }

        // Every comparator sorts descending: most views, newest id, most likes or largest order
        // value first; the sort is stable, so ties keep their tag grouping.
        switch (sortAction) {
            case POPULARITY:
                Collections.sort(sortedAndFilteredData, (o1, o2) -> Integer.valueOf(o2.getViews()).compareTo(o1.getViews()));
                break;
            case DATE:
                Collections.sort(sortedAndFilteredData, (o1, o2) -> Integer.valueOf(o2.getId()).compareTo(o1.getId())); // higher id first
                break;
            case RATING:
                Collections.sort(sortedAndFilteredData, (o1, o2) -> Integer.valueOf(o2.getLikes()).compareTo(o1.getLikes()));
                break;
            case BY_DEFAULT:
                Collections.sort(sortedAndFilteredData, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                break;
        }
        getView().refreshData(sortedAndFilteredData);
    }

    public void onLikeClick(DiscoverBean discoverBean, int position) {
        tracker.sendAction("discover_video_like_btn");
        // The bean is set on likeAction before execute; success only redraws the row at position,
        // and failure shows the network toast.
        likeAction.toggleLike(discoverBean);

        addDisposable(likeAction.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(discoverBeans -> {
                            getView().updateItem(position);
                        }, throwable -> {
                            getView().showErrorNetworkToast();
                        }
                ));
    }
}
