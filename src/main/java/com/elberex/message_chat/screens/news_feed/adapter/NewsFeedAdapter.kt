/*
 * Keeps the feed's posts in a private list and shows each through a holder inflated from
 * item_news_layout. addData appends a page and notifies only the new range, setData replaces
 * everything, and removeItem drops one row. Each bind also reports the position and the list size
 * to the presenter.
 */
package com.elberex.message_chat.screens.news_feed.adapter

import android.view.ViewGroup
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.NewsFeedPresenter
import com.elberex.message_chat.screens.news_feed.adapter.holders.NewsFeedElementUltimateHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import javax.inject.Inject

/**
 * Адаптер для списка элементов главной ленты
 */
class NewsFeedAdapter @Inject constructor(presenter: NewsFeedPresenter) :
    ListAdapter<NewsFeedPresenter, NewsDisplayItem, ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>>(
        presenter
    ) {

    private val data = ArrayList<NewsDisplayItem>()

    fun addData(items: List<NewsDisplayItem>) {
        val size = data.size
        data.addAll(items)
        // size is read before addAll so the insert starts at the old end: 10 items plus 5 new ones
        // notifies positions 10 to 14.
        notifyItemRangeInserted(size, items.size)
    }

    fun setData(items: List<NewsDisplayItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // Called after the base bind with the current count, e.g. position 9 of 10 is the last
        // row.
        presenter.onBind(position, data.size)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        type: Int,
        presenter: NewsFeedPresenter
    ): ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter> {
        val view = inflateView(parent, R.layout.item_news_layout)
        return NewsFeedElementUltimateHolder(view, presenter)
    }

    override fun getItem(position: Int): NewsDisplayItem {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun removeItem(pos: Int) {
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }
}
