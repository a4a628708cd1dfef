/*
 * Feeds MonthFocus entries to card holders in the month-focus list. getItemViewType turns each
 * entry's entityType into a type code from 0 to 4. onCreateViewHolder inflates the card layout for
 * that code. onBindViewHolder adds a "current/total" label after the base binding. The
 * descriptions for discovers, trainings and infos are fetched once, when the adapter is built, and
 * give the titles for the discover, training and info cards. Interview and test cards get no
 * description.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ListAdapter

class MonthFocusAdapter(
        moduleDescriptionProvider: ModuleDescriptionProvider,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, MonthFocus, FocusHolder>(presenter) {

    companion object {
        /**
         * These are the type codes that getItemViewType returns. onCreateViewHolder matches the
         * same numbers 0 to 4 as literals, so the two must change together.
         */
        const val interview = 0
        const val discover = 1
        const val test = 2
        const val training = 3
        const val info = 4
    }

    private var discoverModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("discovers")
    private var learnModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("trainings")
    private var infoModuleDescription: ElberexModuleDescription? = moduleDescriptionProvider.getModuleDescription("infos")

    var items: WidgetList<MonthFocus> = WidgetList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): MonthFocus =
            items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*, *, *, *, *>): FocusHolder {
        return when (type) {
            0 -> MonthFocusInterview(null,
                    inflateView(parent, R.layout.item_month_focus_survey),
                    presenter)

            // A null description stays null through this cast, so the card keeps the module name
            // from its layout.
            1 -> MonthFocusDiscover(discoverModuleDescription as AndroidModuleDescription?,
                    inflateView(parent, R.layout.item_month_focus_discover),
                    presenter)

            2 -> MonthFocusTest(null,
                    inflateView(parent, R.layout.item_month_focus_test),
                    presenter)

            3 -> MonthFocusTraining(learnModuleDescription as AndroidModuleDescription?,
                    inflateView(parent, R.layout.item_month_focus_training),
                    presenter)

            4 -> MonthFocusInfoMaterial(infoModuleDescription as AndroidModuleDescription?,
                    inflateView(parent, R.layout.item_month_focus_info_material),
                    presenter)

            // Unknown type: empty holder that shows nothing
            else -> object : FocusHolder(null, View(parent.context), presenter) {
                override fun refreshState(actualData: MonthFocus?) {
                }
            }
        }
    }

    override fun onBindViewHolder(holder: FocusHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Positions start at zero, so the first of three items is labelled "1/3".
        holder.initPosition(position + 1, items.size)
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position].entityType) {
            "interview" -> interview
            "discover" -> discover
            "test" -> test
            "training" -> training
            "info" -> info
            else -> {
                // An unknown entityType falls back to the base class's type code. That code picks
                // a card only if it equals one of the codes above; any other value gets the blank
                // holder.
                super.getItemViewType(position)
            }
        }
    }
}
