/*
 * Adapter for the profile progress list. It turns each Widget's type string into an integer view
 * type and turns that integer into a holder with its layout, so the two mappings must stay in
 * step. Replacing items redraws the whole list. The constructor's isTablet flag and module
 * description provider are passed only to the holders that need them.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.kpi.widget.KpiWidgetHolder
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.data.LastActivityHolder
import com.elberex.core.screens.profile.progress.discover.DiscoversHolder
import com.elberex.core.screens.profile.progress.learn.CourseHolder
import com.elberex.core.screens.profile.progress.month_focus.MonthFocusHolder
import com.elberex.core.screens.profile.progress.my_team.MyTeamHolder
import com.elberex.core.screens.profile.progress.rewards.RewardsHolder
import com.elberex.core.screens.profile.progress.tests.TestsHolder
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.personal_data.PersonalDataHolder
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.holders.MyResultsHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class ProfileProgressAdapter(
        private val moduleDescriptionProvider: ModuleDescriptionProvider,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>,
        @IsTablet val isTablet: Boolean
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Widget, ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>>(presenter) {
    /**
     * Each view type selects a holder class and a layout, and several holders share
     * item_widget_group or item_widget_button. Numbers 5 and 9 have no branch, and sync uses 99.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>> {
        return when (type) {
            0 -> RatingHolder(inflateView(parent, R.layout.item_widget_rating), presenter)
            1 -> ContinueHolder(inflateView(parent, R.layout.item_widget_button), presenter)
            2 -> MyTeamHolder(inflateView(parent, R.layout.item_widget_group), presenter, isTablet)
            3 -> CourseHolder(inflateView(parent, R.layout.item_widget_group), presenter)
            4 -> TestsHolder(inflateView(parent, R.layout.item_widget_group), presenter)
            6 -> MonthFocusHolder(moduleDescriptionProvider, inflateView(parent, R.layout.item_widget_group), presenter)
            7 -> MyResultsHolder(inflateView(parent, R.layout.item_widget_group), presenter)
            8 -> DiscoversHolder(inflateView(parent, R.layout.item_widget_group), presenter)
            99 -> SyncHolder(inflateView(parent, R.layout.item_widget_sync), presenter)
            10 -> OfflineHolder(inflateView(parent, R.layout.item_dashboard_offline), presenter)
            11 -> PersonalDataHolder(inflateView(parent, R.layout.item_widget_button), presenter)
            12 -> KpiWidgetHolder(inflateView(parent, R.layout.item_widget_kpi), presenter)
            13 -> RewardsHolder(inflateView(parent, R.layout.item_widget_group), presenter)
            14 -> LastActivityHolder(inflateView(parent, R.layout.item_widget_last_activity), presenter)
            else -> object : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(View(parent.context), presenter) {
                override fun refreshState(actualData: Widget?) {}
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When you add a widget type, add it both here and in onCreateViewHolder. For example,
        // "badge" maps to 13, which creates a RewardsHolder over item_widget_group. A type string
        // that is not listed maps to -1.
        return when (items[position].type) {
            "rating" -> 0
            "continue_learning" -> 1
            "month_focus" -> 6
            "team" -> 2
            "results" -> 7
            "training" -> 3
            "test" -> 4
            "discover" -> 8
            "sync" -> 99
            "offline" -> 10
            "personal_data" -> 11
            "kpi" -> 12
            "badge" -> 13
            "last_activity" -> 14
            else -> -1
        }
    }

    override fun getItem(position: Int) = items[position]

    /**
     * Only assigning a new list calls notifyDataSetChanged. Changing the current list in place
     * does not notify the adapter.
     */
    var items: MutableList<Widget> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }
}
