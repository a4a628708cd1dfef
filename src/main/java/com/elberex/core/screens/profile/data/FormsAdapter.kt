/*
 * Supplies the form rows of one profile category to a nested list. It creates a FormHolder from
 * the item_form layout for every row, whatever the view type.
 */
package com.elberex.core.screens.profile.data

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import java.util.ArrayList

class FormsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, KeyValue, FormHolder>(presenter) {

    var items: List<KeyValue> = ArrayList()
        set(value) {
            // Replacing the list redraws every visible row, because the change is not diffed.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): FormHolder {
        val view = inflateView(parent, R.layout.item_form)
        return FormHolder(view, presenter)
    }
}
