/*
 * Drives the event list: it loads events for the chosen status filters, adds Future and Past
 * separators, filters the cached list by search text, and handles join, leave and selection.
 * onFilterApplied is the only load path, and showed, onRefresh and onCollapsed all lead to it.
 * Each load refreshes allEvents, which queryChanged and deeplink handling later read under a lock.
 * Filter choices are written to tmpSelected by the dialog and copied into selected only when
 * applied. Results and selection changes go out on EventsUpdateBus; this presenter also listens
 * there between showed and hided so it can redraw updated rows.
 */
package com.elberex.events.screens.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.events.EventsRouter
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.services.EventListEmptyEvent
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class EventsPresenter @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val eventsBus: EventsUpdateBus,
    private val tracker: AnalyticTracker
) :
    ListPresenter<EventsRouter, EventsAndroidView<EventsPresenter>, EventsInteractor, ScreenArguments>(),
    EventsClickListener,
    AppEventListener {

    override var searchQuery: CharSequence = ""
        private set
    override var isFiltered: Boolean = false
        private set

    /**
     * Four status flags, where index i stands for status i + 1 in the request; selected holds the
     * applied choice and tmpSelected the one being edited in the dialog.
     */
    private var selected: BooleanArray = booleanArrayOf(true, true, true, true)
    private var tmpSelected: BooleanArray = booleanArrayOf(true, true, true, true)
    /**
     * Query changes are ignored while this is false, that is before showed and after hided.
     */
    private var canChangeQuery = false
    /**
     * Last loaded list with undated events already removed; background work reads it, so every
     * access is synchronized on it.
     */
    private val allEvents = ArrayList<EventDto>()
    /**
     * Captured once at construction, so events are split into Future and Past against this moment,
     * not the time of each load.
     */
    private val now = Calendar.getInstance().time
    /**
     * Id of the event highlighted on tablets; -1 means none.
     */
    private var lastSelectedId = -1
    /**
     * Makes scrollToFuture run only after the first successful load.
     */
    private var scrolled = false

    override fun showed() {
        super.showed()
        canChangeQuery = true
        onRefresh()
        eventsBus.addListener(this)
        tracker.sendAction("events_open_allevents_tab_btn")
    }

    override fun hided() {
        super.hided()
        canChangeQuery = false
        eventsBus.removeListener(this)
    }

    override fun onRefresh() {
        onFilterApplied()
    }

    override fun onParticipateClick(position: Int, event: EventDto) {
        // A userStatus of 0 leads to join, and any other value leads to leave.
        val action: Single<BaseElberexBean<EventResponse, Any>> = when {
            event.userStatus == 0 -> {
                tracker.sendAction("events_participate_btn")
                interactor.join(event.id)
            }
            else -> {
                tracker.sendAction("events_cancel_participation_btn")
                interactor.leave(event.id)
            }
        }
        addDisposable(
                action.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { bean, error ->
                        when {
                            // Transport failures, server error codes and success are handled
                            // apart; on success the updated event is broadcast with its tablet
                            // selection flag, and this presenter's own onEvent redraws the row.
                            error != null -> view.showConnectionError()
                            bean.isError() -> view.parseError(bean.error.code)
                            else -> eventsBus.fireEventOnUiThread(EventUpdateListEvent(bean.success.event, isEventSelected(event.id)))
                        }
                    }
        )
    }

    override fun queryChanged(query: String) {
        if (!canChangeQuery) return
        searchQuery = query
        // Filters a snapshot copied under the lock, so a reload running at the same time can't
        // change the list mid-filter; undated and unnamed events are always dropped, and matching
        // ignores case.
        addDisposable(
            Single.fromCallable { synchronized(allEvents) { ArrayList(allEvents) } }
                .subscribeOn(Schedulers.io())
                .map { list ->
                    val filtered = list.filter { event ->
                        event.withoutDate == 0 && event.name != null
                                && (if (query.isNotEmpty()) event.name!!.lowercase(Locale.getDefault())
                            .contains(query, true)
                        else
                            true)
                    }
                    val events: ArrayList<Any> = ArrayList(filtered)
                    // Separator positions are taken from the list without separators
                    val futureIndex = filtered.indexOfFirst { it.startDate * 1000 > now.time }
                    if (futureIndex >= 0) {
                        events.add(futureIndex, Separator.Future)
                    }
                    val pastIndex = filtered.indexOfFirst { it.startDate * 1000 < now.time }
                    if (pastIndex >= 0) {
                        events.add(pastIndex, Separator.Past)
                    }
                    events
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { events, error ->
                    if (error != null) return@subscribe
                    // Errors were dropped above, so the shown list stays as it was; the menu is
                    // hidden only when no filter is active and nothing matched.
                    if (isDefaultValueFilter() && events.isEmpty()) {
                        view.hideMenu()
                    } else {
                        view.showMenu()
                    }
                    showEvents(events)
                }
        )
    }

    private fun showEvents(events: List<Any>) {
        // Keeps the detail pane in step with the list. If the selected id is gone, a tablet's
        // listeners are told to unselect; otherwise the event is re-sent as selected.
        val index = events.indexOfFirst { it is EventDto && it.id == lastSelectedId }
        if (index == -1) {
            if (isTablet) eventsBus.fireEventOnUiThread(EventUnSelectEvent())
        } else {
            if (events[index] is EventDto) {
                val event = events[index] as EventDto
                eventsBus.fireEventOnUiThread(EventUpdateListEvent(event, true))
            }
        }
        view.showEvents(events)
    }

    override fun onExpanded() {
        tracker.sendAction("events_search_btn")
        view.hideElements()
        canChangeQuery = true
        view.useSearchEmptyView()
    }

    override fun onCollapsed() {
        // Collapsing the search reloads with the current filter, which also drops the search
        // results.
        onFilterApplied()
        canChangeQuery = true
        view.useMaterialsEmptyView()
    }

    override fun onSelect(position: Int, isSelected: Boolean) {
        // Only tmpSelected changes here; nothing is reloaded until onFilterApplied.
        tmpSelected[position] = isSelected
    }

    override fun onFilterApplied() {
        // Turns checked flags into 1-based statuses: [true, false, true, false] gives [1, 3] and
        // counts as filtered. All four checked gives [1, 2, 3, 4], while none checked gives [],
        // resets every flag to true and sends null filters; both count as unfiltered.
        val statuses = tmpSelected
            .mapIndexed { index, b -> if (b) index + 1 else -1 }
            .filter { it != -1 }
        isFiltered = if (statuses.isNotEmpty() && statuses.size != 4) {
            selected = tmpSelected.copyOf()
            true
        } else {
            tmpSelected = booleanArrayOf(true, true, true, true)
            selected = tmpSelected.copyOf()
            false
        }
        view.invalidateOptionsMenu()
        addDisposable(
            interactor.events(
                scope = "all",
                filters = if (statuses.isEmpty()) null else statuses
            ).map { list ->
                val events = list.filter { it.withoutDate == 0 }
                // Published under the lock for queryChanged and deeplink lookups.
                synchronized(allEvents) {
                    allEvents.clear()
                    allEvents.addAll(events)
                }
                val eventsList = ArrayList<Any>(events)
                // Separator positions are taken from the list without separators
                val futureIndex = events.indexOfFirst { it.startDate * 1000 > now.time }
                if (futureIndex >= 0) {
                    view.futurePosition = futureIndex + 1
                    eventsList.add(futureIndex, Separator.Future)
                }
                val pastIndex = events.indexOfFirst { it.startDate * 1000 < now.time }
                if (pastIndex >= 0) {
                    eventsList.add(pastIndex, Separator.Past)
                    // futurePosition ends up as the list index of the first future event. For
                    // past, past, future: futureIndex 2, the list becomes [Past, e0, e1, Future,
                    // e2], and futurePosition is 4.
                    if (futureIndex > pastIndex) view.futurePosition = futureIndex + 2
                }
                eventsList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.hideElements()
                view.fadeInProgress()
            }
            .doFinally { view.fadeOutProgress() }
            .subscribe { events, error ->
                if (error != null) {
                    // On failure the list is cleared rather than kept.
                    view.hideMenu()
                    showEvents(listOf())
                    view.showConnectionError()
                } else {
                    showEvents(events)
                    if (isDefaultValueFilter() && events.isEmpty()) {
                        view.hideMenu()
                    } else {
                        view.showMenu()
                    }

                    if (!scrolled) {
                        scrolled = true
                        view.scrollToFuture()
                    }
                }
            }
        )
        // Checked right after the load is started; the request still runs while offline.
        if (!interactor.isOnline()) {
            view.showToastNetworkError()
        }
    }

    private fun isDefaultValueFilter(): Boolean {
        // True only when every status is checked in tmpSelected.
        return tmpSelected.indexOf(false) == -1
    }

    override fun onEventClick(eventDto: EventDto) {
        router.startDetailsScreen(eventDto.id)
        tracker.sendAction("events_open_btn")
        // On tablets both the old and the new highlighted rows are redrawn so only one stays
        // marked.
        if (isTablet) {
            val oldLastId = lastSelectedId
            lastSelectedId = eventDto.id
            view.refreshItemById(oldLastId)
            view.refreshItemById(lastSelectedId)
        }
    }

    override fun onFilterClick() {
        tracker.sendAction("events_filter_btn")
        // The dialog edits a fresh copy, so a dismissed dialog leaves selected unchanged.
        tmpSelected = selected.copyOf()
        view.showFilterDialog(tmpSelected)
    }

    override fun isEventSelected(adapterPosition: Int): Boolean {
        // Compares with lastSelectedId, which holds an event id; phones never report a selection.
        return isTablet && adapterPosition == lastSelectedId
    }

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        if (arguments is DeeplinkEventsArguments) {
            performClickEventDetails(arguments.id)
        }
    }

    private fun performClickEventDetails(id: Int) {
        // The highlight id is set first; details open only if the event is already in allEvents,
        // which is empty until the first load finishes.
        lastSelectedId = id
        view.refreshItemById(lastSelectedId)
        synchronized(allEvents) { allEvents.find { it.id == id } }?.let {
            onEventClick(it)
        }
    }

    override fun onEmpty() {
        // List emptiness goes out on the bus, where EventsTabletPresenter switches the detail
        // pane's empty state.
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(isEmpty = true))
    }

    override fun onNotEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(isEmpty = false))
    }

    override fun onEvent(event: AppEvent?) {
       // Redraws the updated row, including updates this presenter broadcast itself after a join
       // or leave.
       if(event is EventUpdateListEvent) {
            view.refreshItem(event.event)
       }
    }
}
