/*
 * Shows interview materials grouped by level in a grid with swipe-to-refresh, on top of the shared
 * attestation list view. The MaterialsAdapter is built around the presenter. The grid uses three
 * columns on tablets and one on phones, and item view type 2 fills a whole row. setData hands the
 * level-to-materials map to the adapter, forces a relayout and stops the refresh spinner.
 */
package com.elberex.attestation.screens.interviews.list

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.elberex.attestation.R
import com.elberex.attestation.screens.common.list.AttestationMainCommonAndroidView
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.user.MaterialLevel
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.screens.material_list.MaterialsAdapter

import javax.inject.Inject

class InterviewAndroidView @Inject constructor(@IsTablet val isTablet: Boolean)
    : AttestationMainCommonAndroidView<MaterialsAdapter, InterviewPresenter>(isTablet) {

    override fun getTitle(): String? = context.getString(R.string.tests_interview_tab)

    override fun isSwipeEnabled(): Boolean = true

    override fun createAdapter(): MaterialsAdapter {
        return MaterialsAdapter(presenter as MaterialCommonListPresenter<*, *, *, *>)
    }

    /**
     * The span lookup reads adapter only when the grid asks for span sizes during layout, so the
     * adapter must be set by then.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // On a tablet spanCount is 3, so a view-type-2 item takes all 3 columns and other items
        // take 1 each, giving three cards per row; on a phone every item takes the single column.
        val spanCount = if (isTablet) 3 else 1
        return GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false).apply {
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 2 spans the whole row
                    return if (adapter.getItemViewType(position) == 2) spanCount else 1
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.screen_attestation_main

    override fun getEmptyViewLayoutId(): Int = R.layout.competencies_placeholder

    override fun bindView(view: View?) {
        super.bindView(view)
        // With no item animator, replacing the data redraws rows at once without change
        // animations.
        recyclerView.itemAnimator = null
    }

    fun setData(data: Map<MaterialLevel, List<MaterialListBean>>) {
        adapter.setData(data)

        root.findViewById<View>(R.id.list).requestLayout()
        // The safe call lets this layout have no swipe_layout; when it exists, its spinner stops
        // once new data arrives.
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)?.isRefreshing = false
    }

}
