/*
 * Renders one profile category as a title above a nested list of key-value rows, which has its own
 * FormsAdapter. A forms or groups category with more entries than minCount can collapse to its
 * first minCount rows. The expand button toggles this and changes its label between roll up and
 * expand. refreshState picks the visible rows from isExpanded, which the parent adapter sets
 * before each bind. A click flips the flag and reports it through the expand callback, keyed by
 * adapter position.
 */
package com.elberex.core.screens.profile.data

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.android.screen.list.ScreenViewHolder

class ProfileItemHolder(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>,
        private val profileKeys: ProfileKeys,
        private val minCount: Int,
        expand: (Int, Boolean) -> Unit)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val adapter: FormsAdapter
    private lateinit var list: WidgetList<KeyValue>
    var isExpanded = false

    init {
        adapter = FormsAdapter(presenter)
        view.findViewById<RecyclerView>(R.id.form_list).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@ProfileItemHolder.adapter
            // Disabled so the inner list does not scroll by itself inside the outer profile list.
            isNestedScrollingEnabled = false
            addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(view.context.resources.getDrawable(R.drawable.profile_divider))
            })
        }
        view.findViewById<TextView>(R.id.expand).setOnClickListener {
            // Acts only when the stored list is longer than minCount, the same condition under
            // which refreshState shows the button.
            if (list.size > minCount) {
                isExpanded = !isExpanded
                // Reported first so that the parent adapter restores this state when the position
                // is bound again.
                expand.invoke(adapterPosition, isExpanded)
                if (isExpanded) {
                    adapter.items = list
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_roll_up_button)
                } else {
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_expand_button)
                    // With minCount 3 and five entries, collapsing shows entries 0 to 2. The
                    // sublist is a view backed by the stored list.
                    adapter.items = list.subList(0, minCount)
                }
            }
        }
    }

    override fun refreshState(actualData: Widget) {
        itemView.findViewById<TextView>(R.id.category_title).text = actualData.name
        val list = actualData.data as? WidgetList<KeyValue>
        if (list != null) {
            // Any other category, or a list of at most minCount entries, shows every entry with
            // the button hidden, and the stored list is left unchanged.
            if ((actualData.name == profileKeys.forms || actualData.name == profileKeys.groups) && list.size > minCount) {
                itemView.findViewById<TextView>(R.id.expand).visibility = View.VISIBLE
                this.list = list
                if (isExpanded) {
                    adapter.items = list
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_roll_up_button)
                } else {
                    itemView.findViewById<TextView>(R.id.expand).setText(R.string.common_expand_button)
                    adapter.items = list.subList(0, minCount)
                }
            } else {
                itemView.findViewById<TextView>(R.id.expand).visibility = View.GONE
                adapter.items = list
            }
        }
    }
}
