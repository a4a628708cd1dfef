/*
 * Supplies course cards to the list shown by CourseHolder. The data array holds the items, and
 * each position maps to the entry at that index. Every view is a CoursesItemHolder inflated from
 * material_holder_ds.
 */
package com.elberex.core.screens.profile.progress.learn.adapter

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.learn.CoursesItemHolder
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CoursesAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, TrainingItem, ScreenViewHolder<TrainingItem, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    var data: Array<TrainingItem> = arrayOf()
        set(value) {
            // Assigning any array, even the same one, calls notifyDataSetChanged, so the whole
            // list is rebound. An empty array shows no cards.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): ScreenViewHolder<TrainingItem, BaseProfileMainPresenter<*, *, *, *, *>> =
            CoursesItemHolder(inflateView(parent, R.layout.material_holder_ds), presenter)

    override fun getItem(position: Int): TrainingItem = this.data[position]

    override fun getItemCount(): Int = data.size
}
