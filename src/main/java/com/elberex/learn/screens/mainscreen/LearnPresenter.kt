/*
 * Runs the learn screen's logic: it keeps the current tag filter and search query, loads rows from
 * the interactor on the IO scheduler, and hands them to the view on the main thread. showed
 * registers for app events and refreshes; hided unregisters and locks search. When online, a
 * refresh starts a sync, and the rows are loaded only when a SyncDone event arrives. Opening
 * search shows the tags row and turns off refresh; closing it restores the tag-filtered list.
 */
package com.elberex.learn.screens.mainscreen

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.beans.Tag
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Learn screen presenter
 */
class LearnPresenter @Inject constructor(
        private val tracker: AnalyticTracker,
        private val eventBus: AppEventBus,
        private val mixPanelService: LearnMixPanelService,
        @MainThread private val mainThread: Scheduler
) : ListPresenter<LearnAndroidRouter, LearnAndroidView, LearnInteractor, ScreenArguments>(),
        AppEventListener, TagListener {

    /**
     * Set while the screen is hidden, so query emissions that arrive late do not start loads;
     * showed clears it.
     */
    private var isSearchLocked = false
    /**
     * Tag name set by onTagClick or by the tags screen callback, and cleared by
     * onClearFilterClick.
     */
    private var lastSelected: String = ""
    /**
     * Readable by the view, which uses it to refill the search text after the menu is rebuilt.
     */
    var searchQuery: String = ""
        private set

    override fun viewCreated() {
        super.viewCreated()
        mixPanelService.sendLearnOpened("Successful")
    }

    override fun showed() {
        // Search is unlocked and the listener registered before onRefresh, so the SyncDone from
        // this sync is received.
        isSearchLocked = false
        eventBus.addListener(this)
        onRefresh()
        tracker.sendScreenName("Учись")
    }

    override fun hided() {
        isSearchLocked = true
        eventBus.removeListener(this)
    }

    override fun onRefresh() {
        // Online, progress is shown and a sync starts, and rows follow in onEvent. Offline, rows
        // load at once with the current filter, and the error is shown.
        if (interactor.isOnline()) {
            view.fadeInProgress()
            interactor.sync()
        } else {
            loadTrainings(lastSelected, searchQuery)
            view.showConnectionError()
            view.fadeOutProgress()
        }
    }

    /**
     * Load all trainings for mainscreen tag.
     */
    fun loadTrainings(lastSelected: String, searchQuery: String) {
        // doOnSubscribe shows progress and doFinally hides it after success, error or dispose. On
        // error the stack trace is only printed and the rows stay as they were.
        addDisposable(interactor.getLearnRows(lastSelected, searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe({ view.fadeInProgress() })
                .doFinally({ view.fadeOutProgress() })
                .subscribe({ data ->
                    view.setRows(data)
                }, { error -> error.printStackTrace() }))
    }

    override fun onTagClick(tag: Tag) {
        // The "more" tag opens the tags screen with -1, and its callback applies the chosen name.
        // Any other tag applies directly. In both cases the query is cleared.
        if (tag.isMore()) {
            router.startTagsScreen(-1, {
                lastSelected = it
                searchQuery = ""
                loadTrainings(lastSelected, searchQuery)
            })
        } else {
            searchQuery = ""
            lastSelected = tag.name
            loadTrainings(lastSelected, searchQuery)
        }
        // Closes search if it is open, which also runs onCollapse through the view's listener.
        view.collapseSearchView()
    }

    /**
     * Open screen in related training
     * @param trainingId Training id related to this item
     * @param trainingName Title of training. Used in mixpanel
     */
    fun onLearnItemClick(trainingId: Int, trainingName: String) {
        val training = interactor.getTraining(trainingId)
        // A null training means there is nothing to open: a toast is shown and the passed name is
        // sent to analytics.
        if (training != null) {
            router.startLearnSectionScreen(trainingId)
            mixPanelService.sendCourseOpened(training.name, "Successful", training.isRating)
        } else {
            view.showNoTrainingToast()
            mixPanelService.sendCourseOpened(trainingName, "Course has been removed", false)
        }
    }

    fun onMoreClick(categoryId : Int, title: String){
        mixPanelService.sendCategorySeeAll(title)
        router.startLearnMoreScreen(categoryId)
    }

    override fun onClearFilterClick() {
        view.enableRefresh()
        lastSelected = ""
        searchQuery = ""
        loadTrainings(lastSelected, searchQuery)
    }

    override fun onEvent(event: AppEvent) {
        when (event) {
            is CoreEvents.SyncDone -> {
                // SyncError is checked inside the SyncDone branch, so an error is handled as a
                // finished sync that also shows the connection error.
                if (event is CoreEvents.SyncError)
                    view.showConnectionError()
                view.fadeOutProgress()
                // While search is open, the reload ignores the tag filter, as onQueryChanged does.
                if (view.isExpanded()) {
                    loadTrainings("", searchQuery)
                } else {
                    loadTrainings(lastSelected, searchQuery)
                }
            }
        }
    }

    /**
     * Runs from the view's collapse listener: the query is cleared and the list reloads with the
     * remembered tag.
     */
    fun onCollapse() {
        view.enableRefresh()
        searchQuery = ""
        loadTrainings(lastSelected, searchQuery)
        view.enableCoursesEmptyView()
    }

    fun onQueryChanged(query: String) {
        if (isSearchLocked)
            return
        // A repeated query is skipped, for example when the view refills the same text after a
        // menu rebuild.
        if (this.searchQuery == query)
            return
        this.searchQuery = query
        // Clearing the text returns to the tags row in place of an unfiltered search.
        if (this.searchQuery.isEmpty()) {
            onExpand()
        } else {
            loadTrainings("", searchQuery)
        }
    }

    fun onExpand() {
        view.disableRefresh()
        searchQuery = ""
        // Loads the tags row with -1 in place of trainings, and shows no progress indicator.
        addDisposable(interactor.getTagsRow(-1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> view.setRows(data) }, { error -> error.printStackTrace() }))
        view.enableSearchEmptyView()
    }
}
