/*
 * Sets up the attestation tests list screen on top of the shared attestation list view. It
 * supplies the materials adapter, a grid layout whose column count depends on the tablet flag, the
 * screen and placeholder layouts, swipe-to-refresh and the title. The presenter pushes
 * level-grouped data in through setData, which hands it to the adapter and ends any running
 * refresh animation.
 */
package com.elberex.attestation.screens.tests.list

import android.support.annotation.LayoutRes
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

class AttestationMainAndroidView @Inject constructor(
        @IsTablet val isTablet: Boolean
) : AttestationMainCommonAndroidView<MaterialsAdapter, AttestationMainPresenter>(isTablet) {

    override fun createAdapter(): MaterialsAdapter = MaterialsAdapter(presenter as MaterialCommonListPresenter<*, *, *, *>)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Tablets get a three-column grid and phones a single column.
        val spanCount = if (isTablet) 3 else 1
        return GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                // items of view type 2 take the whole row
                override fun getSpanSize(position: Int): Int {
                    // On a tablet a view type 2 item returns 3 and fills its row alone, while
                    // other items return 1 so three fit side by side; on phones both cases give 1.
                    return if (adapter.getItemViewType(position) != 2) {
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
    }

    @LayoutRes override fun getLayoutId(): Int = R.layout.screen_attestation_main
    @LayoutRes override fun getEmptyViewLayoutId(): Int = R.layout.competencies_placeholder
    override fun isSwipeEnabled(): Boolean = true
    override fun getTitle(): String? = context.getString(R.string.tests_test_tab)

    override fun bindView(view: View?) {
        super.bindView(view)
        // Turns off item change animations for this list.
        recyclerView.itemAnimator = null
    }

    fun setData(data: Map<MaterialLevel, List<MaterialListBean>>) {
        (this.adapter as MaterialsAdapter).setData(data)
        // The indicator is reset only if the swipe layout is found under root and is currently
        // refreshing; a missing layout is skipped silently.
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)?.let { swipeLayout ->
            if (swipeLayout.isRefreshing) {
                swipeLayout.isRefreshing = false
            }
        }
    }

}
