/*
 * Shows learn items in a swipe-to-refresh grid, with one column on phones and three on tablets.
 * MoreGridAdapter binds the rows and sends their events to the presenter, which also supplies the
 * title. The presenter pushes loaded items in through setUpListData and reports network failures
 * through showConnectionError.
 */
package com.elberex.learn.screens.morescreen

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.screens.morescreen.adapters.MoreGridAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

class MoreAndroidView @Inject private constructor(
        @IsTablet private val isTablet: Boolean
) : AndroidListView<MorePresenter, MoreGridAdapter>() {

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.learn_placeholder
    }

    override fun getLayoutId(): Int {
        return com.elberex.core.R.layout.screen_card_ds_list
    }

    override fun getTitle(): String? {
        return presenter.returnTitle()
    }

    override fun createAdapter(): MoreGridAdapter {
        return MoreGridAdapter(presenter)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // On a tablet, items of view type 1 span all three columns and every other item takes one
        // cell. On a phone every item spans the single column.
        val spanCount = if (isTablet) 3 else 1
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 1) spanCount
                    else 1
                }
            }
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    fun setUpListData(trainings: List<LearnItem>) {
        adapter.set(trainings)
        // The refresh indicator is cleared only once data is set, so a swipe keeps spinning until
        // the presenter delivers items.
        refreshLayout.isRefreshing = false
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
