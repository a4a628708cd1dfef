/*
 * Android list view for the news feed. It builds a NewsFeedAdapter around the presenter and
 * forwards presenter calls to the adapter and RecyclerView. It shows notices through Notifier
 * using string resources, and it asks for storage permission before a download goes back to the
 * presenter.
 */
package com.elberex.message_chat.screens.news_feed

import android.support.design.widget.FloatingActionButton
import android.view.View

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.adapter.NewsFeedAdapter
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class NewsFeedView @Inject constructor(@IsTablet private val isTablet: Boolean,
                                       private val takeImageHelper: TakeImageHelper)
    : ElberexListView<NewsFeedPresenter, NewsFeedAdapter>() {
    /**
     * Swipe is enabled only when the IsTablet binding is false.
     */
    override fun isSwipeEnabled() = !isTablet

    override fun createAdapter() = NewsFeedAdapter(presenter)

    override fun getTitle() = context.getString(R.string.messages_newsfeed_tab_name)

    override fun getLayoutId() = R.layout.screen_news_feed
    override fun getEmptyViewLayoutId() = R.layout.news_empty_view

    override fun bindView(view: View) {
        super.bindView(view)
        val button = view.findViewById<FloatingActionButton>(R.id.actions)
        list.setHasFixedSize(false)
        // With no item animator, row changes and removals redraw without animation.
        list.itemAnimator = null
        // Taps within 600 ms of a handled tap are dropped, so a quick double tap opens only one
        // create screen.
        RxView.clicks(button).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe { presenter.onCreateItemClick() }
    }

    fun hideFab() {
        // The button is looked up from root on each call rather than kept in a field.
        root.findViewById<FloatingActionButton>(R.id.actions).hide()
    }

    fun showFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).show()
    }

    fun showError() {
        Notifier.notify(root, R.string.common_no_network, Notifier.Length.LONG)
    }

    fun updateView(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    fun scrollToCurrent(position: Int) {
        list.smoothScrollToPosition(position)
    }

    fun setData(list: List<NewsDisplayItem>) {
        adapter.setData(list)
    }

    fun addAll(list: List<NewsDisplayItem>) {
        adapter.addData(list)
    }

    fun removeItemfromList(pos: Int) {
        adapter.removeItem(pos)
    }

    fun showRemoveItemError() {
        Notifier.notify(root, R.string.messages_newsfeed_delete_error_message, Notifier.Length.LONG)
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the download starts at once. Otherwise it
     * starts only after the user grants the permission, and a denial does nothing.
     */
    fun saveToLocalStorage(file: UploadedFile) {
        val permission = RxPermissions(activity)
        if (permission.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            presenter.onDownload(file)
        } else {
            permission.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            presenter.onDownload(file)
                        }
                    }
        }
    }

    fun openFile(path: String) {
        takeImageHelper.startChooser(activity, path, true)
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    fun showSuccessDownload() {
        Notifier.notify(root, R.string.common_downloaded_push_text, Notifier.Length.LONG)
    }
}
