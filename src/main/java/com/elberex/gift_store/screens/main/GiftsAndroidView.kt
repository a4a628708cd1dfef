/*
 * Shows the gift catalogue as a grid backed by GiftsAdapter, forwarding pull-to-refresh, next-page
 * requests, sorting choices and conditions clicks to the presenter, and taking results back
 * through setProducts, addProducts, the error handlers and the empty-view callbacks.
 * paginationLoading is shared between the scroll listener and those result handlers: onRequestItem
 * sets it and every result or error clears it. bySwipe chooses whether progress appears as the
 * refresh spinner or through the inherited display, and fadeOutProgress resets it. bindView must
 * run before any method that touches adapter or conditions, because both are lateinit.
 */
package com.elberex.gift_store.screens.main

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RadioGroup

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.utils.DialogUtils
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.pagination.PaginationDownScrollListener
import com.elberex.core.view.pagination.PaginationListener
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.GiftStoreModuleDescription
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.main.adapter.GiftsAdapter
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.screen_gifts.view.*

class GiftsAndroidView @Inject constructor(
        @param:IsTablet private val isTablet: Boolean,
        timeHandler: ElberexTimeHandler,
        private val moduleDescription: GiftStoreModuleDescription
) : GiftsCommonAndroidView<GiftsPresenter>(), StoreMenuDelegate,
        OnEmptyListener, SwipeRefreshLayout.OnRefreshListener, PaginationListener {

    private var paginationLoading: Boolean = false

    override fun isLoading(): Boolean {
        return paginationLoading
    }

    // Built at construction with a column count fixed by isTablet; resize later changes spanCount
    // on this same instance, and the header lookup reads it live, so the header still fills the
    // row.
    private var gridLayoutManager = createLayoutManager()

    private val timeHandler: TimeHandler = timeHandler

    // Gets its page limits from sePaginationMetaInfo and calls back onRequestItem and isLoading on
    // this view.
    private val paginationScrollListener: PaginationDownScrollListener = PaginationDownScrollListener(this)

    override fun onRequestItem(index: Int, page: Int) {
        // setProducts, addProducts and the error handlers clear this flag, and isLoading reports it
        // to the scroll listener, so no further page is requested until one arrives or fails.
        paginationLoading = true
        presenter.onLoadPage(page)
    }

    private lateinit var adapter: GiftsAdapter

    // True from a pull-to-refresh until the next fadeOutProgress, so that reload shows its
    // progress in the refresh spinner instead of the default one.
    private var bySwipe = false

    private lateinit var conditions: View

    // Mirrors the empty view's visibility; prepareMenu hides the sorting item while it is true.
    private var isError = false
    private var dialog: AlertDialog? = null
    val isDialogShowed: Boolean
        get() = dialog != null && dialog!!.isShowing

    override fun bindView(view: View) {
        adapter = createAdapter()
        root.list.layoutManager = gridLayoutManager
        root.list.adapter = adapter

        root.list.addOnScrollListener(paginationScrollListener)

        adapter.registerAdapterDataObserver(EmptyDataObserver(adapter, this, 1))

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeResources(R.color.refresh_color)

        conditions = view.findViewById(R.id.conditions)
        // throttleFirst keeps only the first click in each 600 ms window, so a quick double tap
        // reaches the presenter once.
        RxView.clicks(conditions)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        presenter.onConditionsClick()
                    }

                }
                )
    }

    override fun getLayoutId(): Int = R.layout.screen_gifts

    private fun createAdapter() = GiftsAdapter(presenter, timeHandler)

    private fun createLayoutManager(): GridLayoutManager {
        // A phone gets 2 columns and a tablet 4, with the header spanning all of them.
        val layoutManager = GridLayoutManager(context, if (isTablet) 4 else 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The first item is a header that takes the whole row
                return if (position == 0) layoutManager.spanCount else 1
            }
        }
        return layoutManager
    }

    override fun getMenuResourceId() = R.menu.menu_gifts_main

    override fun fadeInProgress() {
        if (bySwipe) {
            root.refresh_layout.post {
                root.refresh_layout.isRefreshing = true
            }
        } else {
            super.fadeInProgress()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_sorting -> {
                presenter.onSortingMenuClick()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    override fun getTitle() = moduleDescription.title

    fun showConnectionError() {
        // Stops both the swipe spinner and the page lock, so the user can retry by pulling or
        // scrolling again.
        root.refresh_layout.isRefreshing = false
        paginationLoading = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun setProducts(data: List<ProductDto>) {
        // A full replacement ends any pull-to-refresh, so the spinner stops here; addProducts
        // leaves it alone because a page append never starts one.
        root.refresh_layout.isRefreshing = false
        paginationLoading = false
        adapter.setData(data)
    }

    fun addProducts(data: List<ProductDto>) {
        paginationLoading = false
        adapter.addData(data)
    }

    fun hideFab() {
        conditions.visibility = View.GONE
    }

    fun showFab() {
        // A count of 1 is only the header, so the button appears only once at least one product is
        // listed.
        if (adapter.itemCount > 1) {
            conditions.visibility = View.VISIBLE
        }
    }

    fun showSortingDialog(sort: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sorting, root as ViewGroup, false)
        val group = view.findViewById<RadioGroup>(R.id.sorting_radio_group)

        // sort is used as a child index, so it must be below the group's child count and that
        // child must be Checkable; for example, sort 1 checks the second button.
        val radioButton = group.getChildAt(sort)
        (radioButton as Checkable).isChecked = true
        dialog = AlertDialog.Builder(context)
                .setView(view)
                .setTitle(R.string.common_filter_sort_text)
                .setPositiveButton(R.string.common_filter_sort_text) { dialogInterface, i ->
                    presenter.onApplySortingClick(group.indexOfChild(group.findViewById(group.checkedRadioButtonId)))
                    activity.invalidateOptionsMenu()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        // Only tablets get the dialog window resized.
        if (isTablet && dialog != null) {
            DialogUtils.resizeDialogWindow(dialog!!, view, false)
        }
    }

    // These counts do not depend on isTablet, so either call can switch a phone to 4 columns or a
    // tablet to 2.
    fun setNormalSpanCount() {
        resize(4)
    }

    fun setSmallSpanCount() {
        resize(2)
    }

    private fun resize(spanCount: Int) {
        gridLayoutManager.spanCount = spanCount
        // Rebinding every item makes the grid lay out again with the new column count.
        adapter.notifyDataSetChanged()
    }

    fun showEmptyView() {
        // Reached through onEmpty when EmptyDataObserver reports no data; hideEmptyView is its
        // onNotEmpty counterpart.
        isError = true
        root.empty_view.visibility = View.VISIBLE
        root.list.visibility = View.GONE
    }

    fun hideEmptyView() {
        isError = false
        root.empty_view.visibility = View.GONE
        root.list.visibility = View.VISIBLE
    }

    override fun handleError(throwable: Throwable) {
        // Every error unlocks pagination, but only an IOException stops the swipe spinner in this
        // method.
        paginationLoading = false
        if (throwable is IOException) {
            root.refresh_layout.isRefreshing = false
        }
        super.handleError(throwable)
    }

    override fun onEmpty() {
        showEmptyView()
    }

    override fun onNotEmpty() {
        hideEmptyView()
    }

    override fun fadeOutProgress() {
        if (bySwipe) {
            root.refresh_layout.post {
                root.refresh_layout.isRefreshing = false
            }
        } else {
            super.fadeOutProgress()
        }
        // Cleared after each hide, so a later reload that is not a swipe uses the default
        // progress.
        bySwipe = false
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        val item = menu.findItem(R.id.action_sorting)
        item.isVisible = !isError
        item.icon = TintUtils.setDrawableTint(context, R.drawable.ic_sort,
                if (presenter.isFiltered()) R.color.navBarElementActive else R.color.navBarElement)
    }

    override fun onRefresh() {
        // Set before calling the presenter so that any fadeInProgress it triggers picks the
        // refresh spinner.
        bySwipe = true
        presenter.onRefresh()
    }

    fun sePaginationMetaInfo(meta: PaginationMetaInfo) {
        paginationScrollListener.setPaginationMeta(meta)
    }
}
