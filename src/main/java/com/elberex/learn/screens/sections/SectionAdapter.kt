/*
 * Feeds a mixed list of section entries into a list screen, picking a row view per element by its
 * runtime class. Assigning items replaces the backing list and redraws everything. getItemViewType
 * turns the element's class into a type constant, and onCreateViewHolder turns that constant into
 * a layout and holder, each built with the same presenter. Category rows get their own layout,
 * while materials, section items, fintests and presentations all reuse item_pdf_holder.
 */
package com.elberex.learn.screens.sections

import android.view.ViewGroup

import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.screens.sections.holders.CategoryHolder
import com.elberex.learn.screens.sections.holders.DocsHolder
import com.elberex.learn.screens.sections.holders.FintestHolder
import com.elberex.learn.screens.sections.holders.PresentationHolder
import com.elberex.learn.screens.sections.holders.VideoHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SectionAdapter(presenter: SectionPresenter) : ListAdapter<SectionPresenter, Any, ScreenViewHolder<Any, SectionPresenter>>(presenter) {

    private val itemList = mutableListOf<Any>()

    /**
     * The getter hands out the adapter's own backing list, so it always reflects the latest
     * assignment.
     */
    var items: List<Any>
        get() = itemList
        set(value) {
            // Elements are copied into itemList, so later changes to the list passed in do not
            // reach the adapter until it is assigned again.
            itemList.clear()
            itemList.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItem(position: Int) = itemList[position]

    override fun getItemCount() = itemList.size

    /**
     * Any type outside the five constants yields null.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: SectionPresenter): ScreenViewHolder<Any, SectionPresenter>? {
        return when (type) {
            TYPE_MATERIAL -> {
                val view = inflateView(parent, R.layout.item_pdf_holder)
                DocsHolder(view, presenter)
            }
            TYPE_CATEGORY -> {
                val view = inflateView(parent, R.layout.item_category)
                CategoryHolder(view, presenter)
            }
            TYPE_VIDEO -> {
                val view = inflateView(parent, R.layout.item_pdf_holder)
                VideoHolder(view, presenter)
            }
            TYPE_FINTEST -> {
                val view = inflateView(parent, R.layout.item_pdf_holder)
                FintestHolder(view, presenter)
            }
            TYPE_PRESENTATION -> {
                val view = inflateView(parent, R.layout.item_pdf_holder)
                PresentationHolder(view, presenter)
            }
            else -> null
        }
    }

    /**
     * Example: a FintestItem at position 2 gives TYPE_FINTEST (3), so onCreateViewHolder builds a
     * FintestHolder. Any other class falls back to the base class's type, which gets a holder only
     * if it equals one of the constants below.
     */
    override fun getItemViewType(position: Int): Int = when (itemList[position]) {
        is MaterialItem -> {
            TYPE_MATERIAL
        }
        is CategoryItem -> {
            TYPE_CATEGORY
        }
        is SectionItem -> {
            TYPE_VIDEO
        }
        is FintestItem -> {
            TYPE_FINTEST
        }
        is PresentationItem -> {
            TYPE_PRESENTATION
        }
        else -> super.getItemViewType(position)
    }

    companion object {
        const val TYPE_MATERIAL = 0
        const val TYPE_CATEGORY = 1
        const val TYPE_VIDEO = 2
        const val TYPE_FINTEST = 3
        const val TYPE_PRESENTATION = 5
    }
}
