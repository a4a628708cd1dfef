/*
 * Shows competencies in a RecyclerView grid. The adapter is built around the presenter, there are
 * three columns on tablets and one otherwise, and view type 1 rows span the full width. The view
 * also supplies the layout, the empty placeholder, the title from the module description and a
 * connection error notice, and it passes the category map straight to the adapter.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.elberex.attestation.CompetenciesModuleDesctiption
import com.elberex.attestation.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier

import javax.inject.Inject

class CompetenciesListView @Inject constructor(private val moduleDescription: CompetenciesModuleDesctiption,
                                               @IsTablet
                                               val isTablet: Boolean
) : ElberexListView<CompetenciesListPresenter, CompetencyAdapter>() {

    override fun createAdapter(): CompetencyAdapter {
        return CompetencyAdapter(presenter)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // On a tablet, a type-1 item spans all 3 columns and other items fit three to a row. On a
        // phone, every span is 1.
        val gridCount = if (isTablet) 3 else 1
        val gridLayoutManager = GridLayoutManager(context, gridCount, RecyclerView.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // items of view type 1 take the full row
                return if (adapter.getItemViewType(position) == 1) gridCount else 1
            }
        }
        return gridLayoutManager
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_attestation_main
    }

    /**
     * This layout is shown when the adapter has no items.
     */
    override fun getEmptyViewLayoutId(): Int {
        return R.layout.competencies_placeholder
    }

    fun showConnectionError() {
        // The long notice is anchored to this screen's root view.
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun getTitle(): String {
        return moduleDescription.title
    }

    fun setData(items: Map<CompetencyCategory, List<CompetencyItem>>) {
        adapter.set(items)
    }

}
