/*
 * Adapter for the KPI categories list. The presenter assigns items through data, and each item's
 * type picks its holder. updateItemById redraws single rows when the tablet selection changes.
 */
package com.elberex.results.screens.kpi.category

import android.view.ViewGroup
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.holders.KpiCategoryHolder
import com.elberex.results.screens.kpi.category.holders.KpiCategoryTitleHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiCategoriesAdapter(presenter: KpiCategoriesPresenter) : ListAdapter<KpiCategoriesPresenter, KpiCategoryItem, ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>>(presenter) {
    /**
     * Assigning a new list redraws every row at once, without diffing.
     */
    var data: List<KpiCategoryItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): KpiCategoryItem {
        return data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: KpiCategoriesPresenter): ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter> {
        // Type 1 is a category row; any other type, including the type-0 header the presenter puts
        // first, gets the title holder.
        return when (type) {
            1 -> KpiCategoryHolder(inflateView(parent, R.layout.item_kpi_category_holder), presenter)
            else -> KpiCategoryTitleHolder(inflateView(parent, R.layout.item_kpi_category_title_layout), presenter)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * A null id refreshes position 0, the header; a non-null id refreshes the last row with that
     * id. When no row matches, indexOfLast gives -1 and nothing else is redrawn.
     */
    fun updateItemById(id: Int?) {
        if (id == null) {
            notifyItemChanged(0)
        }
        val index = data.indexOfLast {
            val lastId = it.id
            id != null && lastId == id
        }
        if (index in 0..(itemCount)) notifyItemChanged(index)
    }
}
