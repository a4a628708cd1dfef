/*
 * Backs a sticky-header list of KPI detail rows that is held in one mutable list. The list is
 * filled by setData or grown by addData, and each row's type field picks its holder layout. The
 * same type field tells the sticky-header decoration which rows can stick: every row whose type is
 * not 2. Each bind also reports the position and the total count to the presenter.
 */
package com.elberex.results.screens.kpi.details.adapter

import android.view.ViewGroup
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsActionHolder
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsDateHolder
import com.elberex.results.screens.kpi.details.adapter.holders.KpiDetailsHeader
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import javax.inject.Inject

class KpiDetailsAdapter @Inject
constructor(presenter: KpiDetailsPresenter) :
    ListAdapter<KpiDetailsPresenter, KpiDetailsItem, ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>>(presenter),
    StickHeaderItemDecoration.StickyHeaderInterface {

  private val data: MutableList<KpiDetailsItem> = ArrayList()

  // Walks back from itemPosition until it finds a header row. For rows [header, action, action]
  // and position 2, it checks 2 and then 1, and returns 0. It returns -1 for a negative position
  // or when no header lies above.
  override fun getHeaderPositionForItem(itemPosition: Int): Int {
    var currentPosition = itemPosition
    if (currentPosition >= 0) {
      // walk back towards the top until a non-action item is found
      do {
        if (isHeader(currentPosition)) {
          return currentPosition
        }
      } while (currentPosition-- != 0)
    }
    return -1
  }

  override fun isHeader(itemPosition: Int): Boolean {
    // Any type other than 2 counts as a header, so header and date rows both stick.
    return getItemViewType(itemPosition) != 2
  }

  // Replaces every row; a full notify is needed because positions may shift arbitrarily.
  fun setData(list: List<KpiDetailsItem>) {
    data.clear()
    data.addAll(list)
    notifyDataSetChanged()
  }

  // Appends after the existing rows without removing any.
  fun addData(data: List<KpiDetailsItem>) {
    this.data.addAll(data)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>, position: Int) {
    super.onBindViewHolder(holder, position)
    // Runs after the base bind, giving the presenter both the bound position and the current row
    // count.
    presenter.onBind(position, data.size)
  }

  override fun onCreateViewHolder(parent: ViewGroup?,
                                  type: Int,
                                  presenter: KpiDetailsPresenter): ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter> {
    // Type 0 maps to the header and 2 to the action row; any other type falls through to the date
    // holder.
    return when (type) {
      0 -> {
        val view = inflateView(parent, R.layout.item_kpi_details_header_holder)
        KpiDetailsHeader(view, presenter)
      }
      2 -> {
        val view = inflateView(parent, R.layout.item_kpi_details_action_holder)
        KpiDetailsActionHolder(view, presenter)
      }
      else -> {
        val view = inflateView(parent, R.layout.item_kpi_details_date_holder)
        KpiDetailsDateHolder(view, presenter)
      }
    }
  }

  override fun getItem(position: Int): KpiDetailsItem {
    return if (data.isEmpty()) {
      data[position]
    } else data[position]
  }

  override fun getItemCount(): Int {
    return data.size
  }

  override fun getItemViewType(position: Int): Int {
    return getItem(position).type
  }
}
