/*
 * Shows a list of events in a RecyclerView with sticky headers, plus a floating scroller button
 * that jumps to the item at futurePosition, a search/filter/refresh options menu, and error
 * notifications. Events come in from the presenter through showEvents into the adapter, and user
 * actions go back to the presenter through queryChanged, onSelect, onFilterApplied, onExpanded and
 * onCollapsed. isExpanded is set by the search item's expand listener. While it is true, the
 * scroller stays hidden and showMenu does nothing. showMenu and hideMenu only take effect after
 * prepareMenu has stored the menu.
 */
package com.elberex.events.screens.events

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import com.elberex.core.background
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.events.EventDto
import com.elberex.core.string
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.events.R
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

open class EventsAndroidView<P> @Inject constructor(@IsTablet val isTablet: Boolean) : AndroidListView<P, EventsAdapter<P>>() where P : ListPresenter<*, *, *, *>,
                                                                                                                                  P : EventsClickListener {

    /**
     * Stays null until prepareMenu runs, so earlier showMenu and hideMenu calls do nothing.
     */
    private var menu: Menu? = null
    /**
     * Disposed and replaced on every prepareMenu, so only one search-query subscription feeds the
     * presenter at a time.
     */
    private var searchDisposable: Disposable? = null
    // TODO: Сделать присвоение например через daggger.
    private var emptyTabletListener: OnEmptyListener? = null

    private val choices: Array<String> by lazy {
        arrayOf(context.string(R.string.events_filter_compulsory_text),
                context.string(R.string.events_filter_optional_text),
                context.string(R.string.events_filter_online_text),
                context.string(R.string.events_filter_offline_text))
    }

    /**
     * This same instance is handed to the RecyclerView by createLayoutManager, so onScrolled
     * reads, and scrollToFuture drives, the manager that actually lays out the list.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    private val smoothScroller: LinearSmoothScroller by lazy {
        // Brings the target item to the top of the list
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }

    /**
     * Adapter index of the item the scroller jumps to; any negative value such as NO_POSITION
     * keeps the scroller hidden in onScrolled.
     */
    var futurePosition: Int = RecyclerView.NO_POSITION

    /**
     * True while the search action view is expanded; onScrolled, showMenu and prepareMenu all
     * check it.
     */
    var isExpanded = false

    override fun bindView(view: View) {
        // The base binding must run first so that recyclerView, root and adapter exist before the
        // decorator and listeners are attached.
        super.bindView(view)
        useMaterialsEmptyView()
        addDecorator()
    }

    protected open fun addDecorator() {
        recyclerView.addItemDecoration(StickHeaderItemDecoration(adapter))
        root.findViewById<View>(R.id.scroller).setOnClickListener {
            scrollToFuture()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While searching, the scroller is always hidden, whatever futurePosition is.
                if (!isExpanded) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastPosition = layoutManager.findLastVisibleItemPosition()

                    // The button shows only when the target is off screen. For example, with
                    // futurePosition 10 and items 3..8 visible, 8 < 10, so it shows; with items
                    // 7..12 visible it hides.
                    if (futurePosition >= 0 && (firstPosition > futurePosition || lastPosition < futurePosition)) {
                        root.findViewById<View>(R.id.scroller).visibility = View.VISIBLE

                        // Chooses the arrow direction. With items 12..18 visible, 12 - 1 = 11 >=
                        // 10, so the target is above and the up drawable is used; with items 3..8,
                        // 2 < 10 gives the down drawable.
                        if (futurePosition >= 0 && firstPosition - 1 >= futurePosition) {
                            root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_up)
                        } else {
                            root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_down)
                        }
                    } else {
                        root.findViewById<View>(R.id.scroller).visibility = View.GONE
                    }

                } else {
                    root.findViewById<View>(R.id.scroller).visibility = View.GONE
                }
            }
        })
    }

    fun scrollToFuture() {
        // Negative positions are clamped to 0, so with no target the list scrolls to the top.
        val scrollPos = if (futurePosition <= 0) 0 else futurePosition
        // The single lazy scroller is reused, so its target is reset on every call before
        // starting.
        smoothScroller.targetPosition = scrollPos
        layoutManager.startSmoothScroll(smoothScroller)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun getLayoutId() = R.layout.screen_events

    override fun getEmptyViewLayoutId() = R.layout.events_placeholder

    override fun createAdapter() = EventsAdapter(presenter)

    override fun getTitle() = context.string(R.string.events_all_events_subsection_title)

    /**
     * The adapter receives its own mutable copy, so later changes to the caller's list do not
     * reach it.
     */
    fun showEvents(events: List<Any>) {
        adapter.events = events.toMutableList()
    }

    /**
     * Sets visibility directly; the next onScrolled call may override it from the positions.
     */
    fun showElements() {
        root.findViewById<View>(R.id.scroller).visibility = View.VISIBLE
    }

    fun hideElements() {
        root.findViewById<View>(R.id.scroller).visibility = View.GONE
    }

    fun showMenu() {
        // Filter and search stay hidden while the search view is expanded, since the expand
        // listener hid them.
        if (!isExpanded) {
            menu?.run {
                val filter = findItem(R.id.events_filter)
                filter?.isVisible = true
                val search = findItem(R.id.events_search)
                search?.isVisible = true
            }
        }
    }

    fun hideMenu() {
        menu?.run {
            val filter = findItem(R.id.events_filter)
            filter?.isVisible = false
            val search = findItem(R.id.events_search)
            search?.isVisible = false
        }
    }


    fun showToastNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun getMenuResourceId() = R.menu.menu_events

    override fun prepareMenu(menu: Menu) {
        this.menu = menu

        val filter = menu.findItem(R.id.events_filter)
        val refresh = menu.findItem(R.id.events_refresh)

        // The filter icon is tinted with the active color when the presenter reports an applied
        // filter.
        if (presenter.isFiltered) {
            filter.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElementActive)
        } else {
            filter.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElement)
        }

        val search = menu.findItem(R.id.events_search)
        val searchView = search.actionView as CustomSearchView
        // Lets the search view take the full toolbar width when expanded.
        searchView.maxWidth = Integer.MAX_VALUE
        searchDisposable?.dispose()
        // skipInitialValue ignores the text emitted on subscribe, debounce waits for a 200 ms
        // pause in typing, and distinctUntilChanged drops repeats. observeOn brings results back
        // to the main thread, because debounce emits on RxJava's computation scheduler.
        searchDisposable = RxSearchView.queryTextChanges(searchView)
                .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { charSequence -> presenter.queryChanged(charSequence.toString()) }

        // When the menu is rebuilt during a search, the expanded state is restored: the other
        // items are hidden and the presenter's query is put back without submitting it.
        if (isExpanded) {
            filter.isVisible = false
            refresh.isVisible = false
            search.expandActionView()
            searchView.setQuery(presenter.searchQuery, false)
        }

        // Both callbacks return true so the expand and collapse proceed, and they keep isExpanded
        // and item visibility in step with the search view.
        search.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem?): Boolean {
                presenter.onExpanded()
                filter.isVisible = false
                refresh.isVisible = false
                isExpanded = true
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem?): Boolean {
                presenter.onCollapsed()
                filter.isVisible = true
                refresh.isVisible = true
                isExpanded = false
                return true
            }
        })
        // Called last, after this view has configured its own items.
        super.prepareMenu(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.events_filter) {
            presenter.onFilterClick()
            return true
        } else if (menuItem.itemId == R.id.events_refresh) {
            // Refresh reuses the filter-applied path to reload the list.
            presenter.onFilterApplied()
            return true
        } else {
            return super.onMenuItemSelected(menuItem)
        }
    }

    /**
     * The dialog reports one index per group, where -1 means both options. Presenter slots 0-1
     * hold the visiting type and 2-3 the participation mode. Example: (-1, ONLINE_INDEX) sets 0
     * and 1 true, clears 2 and 3, then sets 2 true. An index not matched by any branch leaves that
     * group's slots unchanged.
     */
    fun showFilterDialog(selected: BooleanArray) {
        EventsFilterDialog(context).show(selected) { visitingListener, participationListener ->
            when (visitingListener) {
                -1 -> {
                    presenter.onSelect(0, true)
                    presenter.onSelect(1, true)
                }
                EventsFilterDialog.NECESSARY_INDEX -> {
                    clearFilterByTypeVisiting()
                    presenter.onSelect(0, true)
                }
                EventsFilterDialog.UNNECESSARY_INDEX -> {
                    clearFilterByTypeVisiting()
                    presenter.onSelect(1, true)
                }
            }
            when (participationListener) {
                -1 -> {
                    presenter.onSelect(2, true)
                    presenter.onSelect(3, true)
                }
                EventsFilterDialog.ONLINE_INDEX -> {
                    clearFilterByParticipation()
                    presenter.onSelect(2, true)
                }
                EventsFilterDialog.OFFLINE_INDEX -> {
                    clearFilterByParticipation()
                    presenter.onSelect(3, true)
                }
            }
            // Applied once, after both groups have been updated.
            presenter.onFilterApplied()
        }
    }

    fun clearFilterByTypeVisiting() {
        presenter.onSelect(0, false)
        presenter.onSelect(1, false)
    }

    fun clearFilterByParticipation() {
        presenter.onSelect(2, false)
        presenter.onSelect(3, false)
    }


    fun parseError(errorCode: Int) {
        // Codes 9000-9003 get specific messages; any other code, including zero or negative, falls
        // back to the generic unavailable message.
        val message = when (errorCode) {
            9000 -> R.string.events_participants_limit_exceeded_9000_error_text
            9001 -> R.string.events_user_already_in_event_9001_error_text
            9002 -> R.string.events_registration_is_already_closed_9002_error_text
            9003 -> R.string.events_user_doesnot_participate_9003_error_text
            else -> R.string.events_event_is_not_available_error_text }

        Notifier.notify(root, message, Notifier.Length.LONG)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_no_internet_error_text, Notifier.Length.LONG)
    }

    fun replace(position: Int, item: EventDto) {
        adapter.replace(position, item)

    }

    override fun onEmpty() {
        // The base class updates the empty-view state first, then the presenter is told.
        super.onEmpty()
        presenter.onEmpty()
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
        presenter.onNotEmpty()
    }

    fun refreshItem(event: EventDto) {
        adapter.update(event)
    }

    fun refreshItemById(id: Int) {
        adapter.notifyItemChangedById(id)
    }

    /**
     * The two placeholders are mutually exclusive; bindView starts with the materials one, and
     * this swaps in the search-specific one.
     */
    fun useSearchEmptyView() {
        root.findViewById<RelativeLayout>(R.id.search_empty).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.materials_empty).visibility = View.GONE
    }

    fun useMaterialsEmptyView() {
        root.findViewById<RelativeLayout>(R.id.materials_empty).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.search_empty).visibility = View.GONE
    }

}
