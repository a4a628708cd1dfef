/*
 * Runs the plans list, which shows only events whose withoutDate is 1, with a type filter, a local
 * text search and a tablet selection highlight. showed() enables searching, reloads through
 * onRefresh and onFilterApplied, and registers on eventsBus, while hided() undoes the flag and the
 * listener. onFilterApplied turns the tmpSelected flags into type numbers, loads "plans" from the
 * interactor, stores the result in allPlans and shows it through the current search. queryChanged
 * only re-filters allPlans. lastSelectedId links the list, the bus events and deep-link opening.
 */
package com.elberex.events.screens.planing

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.events.EventsRouter
import com.elberex.events.screens.events.EventsClickListener
import com.elberex.events.screens.events.EventsInteractor
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.services.EventListEmptyEvent
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsProvider
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PlansPresenter @Inject constructor(
    private val eventsProvider: EventsProvider,
    @IsTablet private val isTablet: Boolean,
    private val eventsBus: EventsUpdateBus,
    private val tracker: AnalyticTracker
) : ListPresenter<EventsRouter, PlansView, EventsInteractor, ScreenArguments>(),
    EventsClickListener, AppEventListener {

    /**
     * True only between showed and hided; queryChanged ignores input while it is false.
     */
    var canChangeQuery: Boolean = false
    private var localSearchQuery: CharSequence = ""
    private var localIsFiltered: Boolean = false

    /**
     * selected is the applied filter handed to the dialog, and tmpSelected collects onSelect
     * toggles until onFilterApplied; index i stands for filter value i + 1.
     */
    private var selected = BooleanArray(4) { true }
    private var tmpSelected = BooleanArray(4) { true }

    /**
     * Makes scrollToFuture run once, after the first successful load.
     */
    private var scrolled: Boolean = false

    /**
     * Event id highlighted on tablets; -1 means none.
     */
    private var lastSelectedId = -1

    /**
     * Latest loaded plans, used by queryChanged and performClickEventDetails.
     */
    private val allPlans = mutableListOf<EventDto>()

    override fun onEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(true))
    }

    override fun onNotEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(false))
    }

    /**
     * Other AppEvent types are ignored.
     */
    override fun onEvent(event: AppEvent?) {
        when (event) {
            is EventUpdateListEvent -> {
                view.refreshItem(event.event)
            }
        }
    }

    override val searchQuery: CharSequence
        get() = localSearchQuery

    override val isFiltered: Boolean
        get() = localIsFiltered

    /**
     * Every show reloads the list, and the listener added here is removed in hided.
     */
    override fun showed() {
        super.showed()

        canChangeQuery = true

        onRefresh()

        eventsBus.addListener(this)

        tracker.sendAction("events_open_plans_tab_btn")
    }

    override fun hided() {
        super.hided()

        canChangeQuery = false

        eventsBus.removeListener(this)
    }

    override fun onRefresh() {
        onFilterApplied()
    }

    /**
     * Works on the cached allPlans without a request or selection bus events; a plan with a null
     * name never matches.
     */
    override fun queryChanged(query: String) {
        if (!canChangeQuery) {
            return
        }

        localSearchQuery = query

        view.showEvents(allPlans.filter { it.withoutDate == 1 && it.name?.toLowerCase()?.contains(localSearchQuery, true) ?: false })
    }

    /**
     * userStatus 0 joins, any other value leaves. A thrown error shows a connection error, a
     * server error goes to parseError, and success broadcasts the returned event with its
     * tablet-selected state.
     */
    override fun onParticipateClick(position: Int, event: EventDto) {
        val observable: Single<BaseElberexBean<EventResponse, Any>> = if (event.userStatus == 0) {
            tracker.sendAction("events_participate_btn")

            interactor.join(event.id)
        } else {
            tracker.sendAction("events_cancel_participation_btn")

            interactor.leave(event.id)
        }

        addDisposable(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { data, error ->
                if (error != null) {
                    view.showConnectionError()
                    return@subscribe
                }

                if (data.isError) {
                    view.parseError(data.error.code)
                } else {
                    eventsBus.fireEventOnUiThread(EventUpdateListEvent(data.success.event, isEventSelected(event.id)))
                }
            })
    }

    override fun onCollapsed() {
        view.useMaterialsEmptyView()
    }

    override fun onExpanded() {
        tracker.sendAction("events_search_btn")

        view.useSearchEmptyView()
    }

    /**
     * Staged only; nothing changes until onFilterApplied. position must be 0..3 or the array
     * access throws.
     */
    override fun onSelect(position: Int, isSelected: Boolean) {
        tmpSelected[position] = isSelected
    }

    override fun onFilterClick() {
        tracker.sendAction("events_filter_btn")

        view.showFilterDialog(selected)
    }

    /**
     * Example: tmpSelected [true, false, true, false] gives filterValue [1, 3], copies the flags
     * into selected and marks the list filtered. All four set or none set resets both arrays to
     * all true and clears the filtered mark.
     */
    override fun onFilterApplied() {
        val filterValue = mutableListOf<Int>()
        tmpSelected.forEachIndexed { index, isSelected ->
            if (isSelected) {
                filterValue.add(index + 1)
            }
        }

        if (filterValue.isEmpty() || filterValue.size == 4) {
            localIsFiltered = false

            tmpSelected = BooleanArray(4) { true }

            selected = BooleanArray(4) { true }
        } else {
            selected = tmpSelected.clone()

            localIsFiltered = true
        }

        view.invalidateOptionsMenu()

        // No selection sends null, but all four selected still sends [1, 2, 3, 4]. A failed
        // request is replaced by eventsProvider.list, so the error branch below only sees failures
        // from that fallback or from map.
        addDisposable(interactor.events("plans", if (filterValue.isEmpty()) null else filterValue)
            .onErrorReturn { eventsProvider.list }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread and replaces allPlans, which queryChanged searches.
                val events = it.filter { event -> event.withoutDate == 1 }

                allPlans.clear()
                allPlans.addAll(events)

                events
            }
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { data, error ->
                if (error != null) {
                    // On failure the list is emptied through showEvents, so the selection is also
                    // cleared on the bus.
                    view.hideMenu()
                    showEvents(mutableListOf())
                    view.showConnectionError()
                    return@subscribe
                }

                // Re-applies the current search to the fresh data.
                showEvents(if (localSearchQuery.isEmpty()) data else data.filter { it.name?.toLowerCase()?.contains(localSearchQuery, true) ?: false })

                // The menu hides only when no filter is active and nothing loaded, so an empty
                // filtered list still lets the user change the filter.
                if (isDefaultValueFilter() && data.isEmpty()) {
                    view.hideMenu()
                } else {
                    view.showMenu()
                }

                if (!scrolled) {
                    scrolled = true
                    view.scrollToFuture()
                }
            })

        // Only a toast; the request above still runs and may fall back to the provider list.
        if (!interactor.isOnline()) {
            view.showToastNetworkError()
        }
    }

    /**
     * Reads tmpSelected, which onFilterApplied has already reset to all true when no filter
     * applies.
     */
    fun isDefaultValueFilter(): Boolean {
        return tmpSelected.indexOf(false) == -1
    }

    /**
     * Details open on every device; only tablets move the highlight, refreshing the old row
     * (possibly id -1) and the new one.
     */
    override fun onEventClick(eventDto: EventDto) {
        tracker.sendAction("events_open_btn")

        router.startDetailsScreen(eventDto.id)

        if (isTablet) {
            val old = lastSelectedId
            lastSelectedId = eventDto.id
            view.refreshItemById(old)
            view.refreshItemById(lastSelectedId)
        }
    }

    /**
     * The argument is compared with lastSelectedId, an event id; onParticipateClick passes
     * event.id here.
     */
    override fun isEventSelected(adapterPosition: Int): Boolean {
        return isTablet && adapterPosition == lastSelectedId
    }

    /**
     * If the selected event survived the reload it is re-sent as selected, otherwise an unselect
     * event is fired.
     */
    private fun showEvents(events: List<EventDto>) {
        val index = events.indexOfFirst { it.id == lastSelectedId }

        if (index == -1) {
            eventsBus.fireEventOnUiThread(EventUnSelectEvent())
        } else {
            eventsBus.fireEventOnUiThread(EventUpdateListEvent(events[index], true))
        }

        view.showEvents(events)
    }

    /**
     * Deep-link arguments open the given event once arguments arrive.
     */
    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)

        if (arguments is DeeplinkEventsArguments) {
            performClickEventDetails(arguments.id)
        }
    }

    /**
     * The highlight is set before the lookup, so when allPlans lacks the id, as before the first
     * load, only the highlight changes and no details open.
     */
    fun performClickEventDetails(id: Int) {
        lastSelectedId = id
        view.refreshItemById(lastSelectedId)
        val event = allPlans.firstOrNull { it.id == id }
        if (event != null) {
            onEventClick(event)
        }
    }
}
