/*
 * Lists tests in a recycler, one TestHolder per row, each inflated from material_holder_ds. The
 * tests array drives both the count and the item lookup.
 */
package com.elberex.core.screens.profile.progress.tests

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Test
import com.elberex.screens.android.screen.list.ListAdapter

class TestsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Test, TestHolder>(presenter) {
    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>) =
            TestHolder(inflateView(parent, R.layout.material_holder_ds), presenter)

    override fun getItemCount(): Int = tests.size

    /**
     * A position outside the tests array throws.
     */
    override fun getItem(position: Int) = tests[position]

    /**
     * The array starts empty, so the count is 0. Each assignment replaces the whole array and
     * rebinds every row.
     */
    var tests = arrayOf<Test>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
}
