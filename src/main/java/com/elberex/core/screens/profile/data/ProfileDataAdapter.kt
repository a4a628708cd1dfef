/*
 * Lays out the profile screen as a list of widgets whose id is also the view type. Id 11 gets a
 * personal-data holder, id 14 a last-activity holder, and every other id a category holder built
 * on a nested form list. The adapter keeps one expanded flag per position because category holders
 * are recycled and cannot keep that state themselves. Holders report each toggle through a
 * callback and get the flag back on every bind.
 */
package com.elberex.core.screens.profile.data

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.personal_data.PersonalDataHolder
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.ArrayList

class ProfileDataAdapter(
        presenter: BaseProfileMainPresenter<*, *, *, *, *>,
        private val profileKeys: ProfileKeys,
        private val minCount: Int)
    : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Widget, ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {

    /**
     * Indexed by adapter position and always the same size as items, since only the items setter
     * creates it.
     */
    private lateinit var expanded: Array<Boolean>

    var items: List<Widget> = ArrayList()
        set(value) {
            field = value
            // Every new list starts with all categories collapsed, because a position may now hold
            // a different widget.
            expanded = Array(value.size) {
                false
            }
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>> {
        return if (type == 11) {
            val v: View = inflateView(parent, R.layout.item_widget_button)
            PersonalDataHolder(v, presenter)
        } else if (type == 14) {
            val v = inflateView(parent, R.layout.item_widget_last_activity)
            LastActivityHolder(v, presenter)
        }
        else {
            val view = inflateView(parent, R.layout.item_profile_data)
            ProfileItemHolder(view, presenter, profileKeys, minCount) { i, b ->
                expanded[i] = b
            }
        }
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemViewType(position: Int) = items[position].id

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>, position: Int) {
        if (holder is ProfileItemHolder) {
            // Set before the base bind so that a recycled holder shows this position's state and
            // not the state of the item it showed before.
            holder.isExpanded = expanded[position]
        }
        super.onBindViewHolder(holder, position)
    }
}
