/*
 * Shows the learn rows in a swipe-refreshable list, with a search action in the options menu, and
 * passes every user action on to LearnPresenter. prepareMenu wires the search view: typed text
 * goes through a debounced stream to presenter.onQueryChanged, and expand or collapse flips
 * isExpanded and calls presenter.onExpand or onCollapse. The presenter then pushes rows back
 * through setRows and switches the empty placeholder and the refresh gesture to match the mode.
 * setRows rebuilds the menu when the list first gets data, so the search item, hidden while the
 * list is empty, can appear.
 */
package com.elberex.learn.screens.mainscreen

import android.content.res.Configuration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.elberex.core.string
import com.elberex.core.services.Notifier
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.LogoController
import com.elberex.learn.LearnModuleDescription
import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.screens.mainscreen.adapter.main.RowAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Android view learn screen
 */
class LearnAndroidView @Inject
constructor(

        private val moduleDescription: LearnModuleDescription,
        private val logoController: LogoController
) : AndroidListView<LearnPresenter, RowAdapter>() {

    // Whether the search action view is open. It outlives menu rebuilds, so prepareMenu can reopen
    // search and restore the query, and setRows uses it to skip rebuilding the menu during a
    // search.
    private var isExpanded = false
    private var searchItem: MenuItem? = null
    // Query subscription, replaced on every prepareMenu so that only the latest search view feeds
    // the presenter.
    private var searchDisposable: Disposable? = null

    override fun showed() {
        super.showed()
        logoController.showCompanyLogo()
    }

    override fun getMenuResourceId(): Int = R.menu.menu_learn

    override fun isSwipeEnabled(): Boolean = true

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = true

    // Does nothing unless search is open; collapsing fires the collapse listener, which calls
    // presenter.onCollapse.
    fun collapseSearchView() {
        if (searchItem != null && searchItem!!.isActionViewExpanded) {
            searchItem!!.collapseActionView()
        }
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        // The search item shows only when the adapter has rows; with 0 rows it stays hidden until
        // setRows rebuilds the menu.
        val hasTags = adapter.itemCount > 0
        val menuItem = menu.findItem(R.id.action_search)
        menuItem?.isVisible = hasTags
        val searchView = menuItem.actionView as CustomSearchView
        searchView.maxWidth = Int.MAX_VALUE
        // skipInitialValue drops the text emitted on subscribe, debounce waits until 200 ms pass
        // with no typing, and distinctUntilChanged drops repeats. Typing "ab" and then quickly
        // "abc" delivers only "abc".
        var e = RxSearchView.queryTextChanges(searchView)
                .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
        // Disposing the old subscription stops a search view from an earlier menu build from still
        // sending queries.
        searchDisposable?.dispose()
        searchDisposable = e.subscribe({ query -> presenter.onQueryChanged(query.toString()) })
        searchView.queryHint = activity.string(R.string.info_certs_courses_section_name_text)
        // Reopens search after a menu rebuild and refills the stored query; submit is false, so
        // the text is only filled in.
        if (isExpanded) {
            menuItem.expandActionView()
            searchView.setQuery(presenter.searchQuery, false)
        }
        //Clears the query on cross click
        val crossIcon = searchView.findViewById<ImageView>(android.support.v7.appcompat.R.id.search_close_btn)
        // The emptied text reaches presenter.onQueryChanged through the stream, and the presenter
        // treats an empty query as onExpand.
        crossIcon.setOnClickListener { searchView.setQuery("", false) }
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                isExpanded = true
                presenter.onExpand()

                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter.onCollapse()
                isExpanded = false
                return true
            }
        })
        // Kept so that collapseSearchView can reach the item later.
        searchItem = menuItem
    }

    override fun getTitle(): String? {
        return moduleDescription.title
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.learn_placeholder
    }


    override fun useFixedSize(): Boolean = true

    override fun createAdapter(): RowAdapter {
        return RowAdapter(presenter)
    }

    /**
     * Set rows items in adapter
     * @param rows View items
     */
    fun setRows(rows: List<LearnItem>) {
        // The count is read before the data is replaced: only going from empty to filled outside a
        // search rebuilds the menu. For example, 0 to 5 rows calls invalidateOptionsMenu, but 5 to
        // 3 rows does not.
        val prevItemsCount = adapter.itemCount
        adapter.setData(rows)
        if (prevItemsCount == 0 && !isExpanded) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Show message if no training in pos
     */
    fun showNoTrainingToast() {
        Toast.makeText(context, context.getString(R.string.learn_no_training), Toast.LENGTH_SHORT).show()
    }

    /**
     * Show connection error
     */
    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Show progress only if list is empty.
     */
    override fun fadeInProgress() {
        // Rows already shown are not hidden behind the progress indicator during a reload.
        if (adapter.itemCount == 0) {
            super.fadeInProgress()
        }
    }

    /**
     * Disable refresh layout
     */
    fun disableRefresh() {
        // Called by the presenter when search opens, so swipe-to-refresh cannot run while search
        // results are shown.
        refreshLayout.setEnabled(false)
    }

    /**
     * Enabled refresh layout
     */
    fun enableRefresh() {
        refreshLayout.setEnabled(true)
    }

    fun isExpanded(): Boolean = isExpanded

    // Paired with enableSearchEmptyView: collapse shows the courses placeholder, and search shows
    // the search placeholder.
    fun enableCoursesEmptyView() {
        emptyView.findViewById<RelativeLayout>(R.id.empty_courses).visibility = View.VISIBLE
        emptyView.findViewById<RelativeLayout>(R.id.empty_search).visibility = View.GONE
    }

    fun enableSearchEmptyView() {
        emptyView.findViewById<RelativeLayout>(R.id.empty_courses).visibility = View.GONE
        emptyView.findViewById<RelativeLayout>(R.id.empty_search).visibility = View.VISIBLE
    }

    /**
     * Notifies the adapter after a configuration change, posted to the root view.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Posting to root runs the rebind after the current configuration handling returns.
        root.post({ adapter.notifyDataSetChanged() })
    }
}
