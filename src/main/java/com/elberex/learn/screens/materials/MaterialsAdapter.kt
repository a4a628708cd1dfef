/*
 * Holds one flat mixed list of category headers and section items and picks a holder for each
 * entry by its runtime class. setItems replaces the whole list, and selectItem rebinds both the
 * previously and newly selected rows so their holders re-read selection from the presenter.
 */
package com.elberex.learn.screens.materials

import android.view.ViewGroup
import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MaterialsAdapter<P : AbstractMaterialsPresenter<P>>(presenter: P) : ListAdapter<P, Any, ScreenViewHolder<Any, P>>(presenter) {

    private companion object {
        const val TYPE_CATEGORY = 0
        const val TYPE_VIDEO = 1
    }

    private val list = arrayListOf<Any>()

    /**
     * -1 stands for no row selected yet.
     */
    private var lastSelectedPosition: Int = -1

    override fun getItem(position: Int): Any {
        return list.get(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Entries of any other class fall back to the base view type, for which onCreateViewHolder
        // returns null.
        return when (list.get(position)) {
            is CategoryItem -> TYPE_CATEGORY
            is SectionItem -> TYPE_VIDEO
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: P): ScreenViewHolder<Any, P>? {
        return when (type) {
            TYPE_CATEGORY -> {
                CategoryHolder<P>(inflateView(parent, R.layout.item_category), presenter) as ScreenViewHolder<Any, P>
            }

            TYPE_VIDEO -> {
                // Section items use the item_pdf_holder layout whatever their interaction type.
                MaterialHolder<P>(inflateView(parent, R.layout.item_pdf_holder), presenter) as ScreenViewHolder<Any, P>
            }

            else -> null
        }
    }

    fun setItems(result: List<Any>) {
        // Clearing before adding means nothing from the previous list is kept, and the full
        // refresh rebinds every row.
        list.clear()
        list.addAll(result)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
        notifyItemChanged(lastSelectedPosition)
    }
}
