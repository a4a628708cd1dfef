/*
 * Binds one LearnItem row: a title, a badge of new items and a horizontal, start-snapping list of
 * trainings with a "more" link. Each refresh fills the inner adapter and then arms a one-shot
 * pre-draw listener, because which trainings fit is known only after layout.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.elberex.core.view.CounterBadge
import com.elberex.core.view.StartSnapHelper
import com.elberex.learn.R
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.screens.mainscreen.LearnPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class RowHolder(itemView: View, presenter: LearnPresenter) : ScreenViewHolder<LearnItem, LearnPresenter>(itemView, presenter), ViewTreeObserver.OnPreDrawListener {

    private val rowTitle = itemView.findViewById<TextView>(R.id.row_title)
    private val list = itemView.findViewById<RecyclerView>(R.id.trainings_list)
    private val more = itemView.findViewById<TextView>(R.id.more)
    private val isNew = itemView.findViewById<CounterBadge>(R.id.row_is_new)
    private val trainingAdapter = TrainingAdapter(presenter)
    private val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    init {

        list.layoutManager = layoutManager
        list.adapter = trainingAdapter
        StartSnapHelper().attachToRecyclerView(list)

        more.setOnClickListener {
            // Reads the row bound at click time; a bean without a row makes the click do nothing.
            actualData.row?.let { this@RowHolder.presenter.onMoreClick(it.categoryId, it.title) }
        }
    }

    /** ScreenViewHolder */
    override fun refreshState(bean: LearnItem) {

        bean.row?.let {
            setNewCount(it.newCount)
            trainingAdapter.set(it.items)
            rowTitle.text = it.title
            // Показываем кнопку "Ещё" если трейнингов больше чем на одном экране
            list.viewTreeObserver.addOnPreDrawListener(this)
        }

    }

    /**
     * Runs before the next draw, once layout has placed the trainings, then unregisters itself so
     * it fires once per refresh; returning true lets the frame draw.
     */
    override fun onPreDraw(): Boolean {
        showOrHideMoreView()
        list.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    private fun setNewCount(newCount: Int) {
        this@RowHolder.isNew.setCount(newCount)
    }

    private fun showOrHideMoreView() {
        actualData.row?.let {
            // Shows the link unless every training fits completely: 5 trainings with positions
            // 0..2 fully visible give 2 < 4, so it is shown; 3 of 3 visible give 2 < 2, so it is
            // hidden.
            if (layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() < it.items.size - 1) {
                more.visibility = View.VISIBLE
                setNewCount(it.newCount)
            } else {
                more.visibility = View.GONE
                // The badge follows the link: when everything is visible its count is cleared to
                // 0.
                setNewCount(0)
            }
        }
    }

}
