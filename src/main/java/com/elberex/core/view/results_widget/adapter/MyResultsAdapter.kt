/*
 * Feeds ResultData rows to a list. Each row's type string becomes a view-type code, and each code
 * becomes a MyResultsTrainingHolder configured with the matching TestType. Every view type
 * inflates the same layout; only the holder's TestType differs.
 */
package com.elberex.core.view.results_widget.adapter

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.holders.MyResultsTrainingHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyResultsAdapter(presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ListAdapter<BaseProfileMainPresenter<*,*,*,*,*>,
        ResultData, ScreenViewHolder<ResultData, BaseProfileMainPresenter<*,*,*,*,*>>>(presenter) {
    /**
     * View-type codes; getItemViewType and onCreateViewHolder must stay in step on these values.
     */
    companion object {
        const val trainings = 1
        const val tests = 2
        const val interviews = 3
        const val all = 4
    }

    /**
     * Replacing the list redraws every row, because the setter calls notifyDataSetChanged with no
     * finer change notice.
     */
    var items: WidgetList<ResultData> = WidgetList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): ResultData {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: BaseProfileMainPresenter<*,*,*,*,*>): ScreenViewHolder<ResultData, BaseProfileMainPresenter<*,*,*,*,*>> {
        val view = inflateView(parent, R.layout.item_widget_my_result_training)
        // For example, a row with type "tests" gives code 2 and a TESTS holder; any code outside 1
        // to 4 falls back to TRAININGS.
        val testType = when (type) {
            trainings -> MyResultsTrainingHolder.TestType.TRAININGS
            tests -> MyResultsTrainingHolder.TestType.TESTS
            interviews -> MyResultsTrainingHolder.TestType.INTERVIEWS
            all -> MyResultsTrainingHolder.TestType.ALL
            else -> MyResultsTrainingHolder.TestType.TRAININGS
        }
        return MyResultsTrainingHolder(view, presenter, testType)
    }

    override fun getItemViewType(position: Int): Int {
        when (items[position].type) {
            "trainings" -> {
                return trainings
            }
            "tests" -> {
                return tests
            }
            "interviews" -> {
                return interviews
            }
            "all" -> return all
        }
        // An unrecognized type string defers to the base class's view type, which
        // onCreateViewHolder maps through its else branch unless it equals one of the codes above.
        return super.getItemViewType(position)
    }
}
