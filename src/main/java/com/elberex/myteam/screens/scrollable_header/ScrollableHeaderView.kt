/*
 * Base view for the grouped screens. bindView finds the header, setData passes the grouped map to
 * the adapter, and setHeaderData fills the header from one HeaderData, asking the subclass for the
 * left and right parts. The adapter must be both a RecyclerView adapter and a GroupAdapter, so the
 * map goes straight through.
 */
package com.elberex.myteam.screens.scrollable_header

import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.widgets.PartDescription
import com.elberex.myteam.widgets.TeamDetailsView
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter

/**
 * A grouped list under a header (TeamDetailsView, R.id.scrollable_header) that shows the material's
 * or the employee's figures: the left and right parts come from the subclass, the centre is the
 * picture or the centre value.
 */
abstract class ScrollableHeaderView<T, ADAPTER, PRESENTER : ListPresenter<*, *, *, *>, CATEGORY, ITEM>
    : AndroidListView<PRESENTER, ADAPTER>() where ADAPTER : RecyclerView.Adapter<*>, ADAPTER : ScrollableHeaderView.GroupAdapter<CATEGORY, ITEM> {

    /**
     * An adapter of items grouped by category.
     */
    interface GroupAdapter<CATEGORY, ITEM> {
        fun setData(data: @JvmSuppressWildcards Map<CATEGORY, List<ITEM>>)
    }

    /**
     * Set in bindView; as a lateinit, it throws if any header method runs before binding.
     */
    protected lateinit var header: TeamDetailsView

    override fun bindView(view: View) {
        super.bindView(view)
        header = view.findViewById(R.id.scrollable_header)
    }

    abstract fun leftPartDescription(data: HeaderData): PartDescription

    abstract fun rightPartDescription(data: HeaderData): PartDescription

    fun setData(data: Map<CATEGORY, List<ITEM>>) {
        adapter.setData(data)
    }

    fun setHeaderData(data: HeaderData) {
        header.setTitle(data.name)
        header.setPart(TeamDetailsView.Part.LEFT, leftPartDescription(data))
        header.setPart(TeamDetailsView.Part.RIGHT, rightPartDescription(data))
        // With an image, the centre shows the icon and, when attr is present, its stub colour,
        // radius and drawable. Without one, the centre shows data.center as text.
        if (data.isShowingImage) {
            header.setIcon(data.image)
            data.attr?.let { header.setIconAttr(it.colorRes, it.radiusDp, it.drawableRes) }
        } else {
            header.setPart(TeamDetailsView.Part.CENTER, PartDescription(data.center))
        }
        // A null or empty date hides the date row.
        if (data.date.isNullOrEmpty()) header.hideDate() else header.showDate(data.date)
    }

    fun hideAttepmts() {
        header.hideRight()
    }

    fun hideScores() {
        header.hideLeft()
    }

    fun showMaterialDate(date: String) {
        header.showMaterialDate(date)
    }
}
