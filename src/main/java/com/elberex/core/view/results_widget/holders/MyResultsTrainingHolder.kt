/*
 * Binds one ResultData row of the results widget: its not-started, failed and passed counts feed
 * an arc diagram, a titled total and three colored counters. refreshState drives the work, calling
 * initData for the arc and title before it sets visibility and counts. The TestType fixed at
 * construction decides which ResultType a tap sends with the "results" click and whether the
 * failed column shows.
 */
package com.elberex.core.view.results_widget.holders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ResultType
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.results_widget.ResultData
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyResultsTrainingHolder(view: View, presenter: BaseProfileMainPresenter<*,*,*,*,*>, val testType: TestType) :
        ScreenViewHolder<ResultData, BaseProfileMainPresenter<*,*,*,*,*>>(view, presenter) {

    enum class TestType {
        TRAININGS, TESTS, INTERVIEWS, ALL;
    }

    /**
     * The listener is installed once per holder, so the ResultType sent on a click follows the
     * holder's TestType, not the data of the row bound later.
     */
    init {
        itemView.setOnClickListener {
            val type = when (testType) {
                TestType.TRAININGS -> ResultType.Training
                TestType.INTERVIEWS -> ResultType.Survey
                TestType.TESTS -> ResultType.Test
                TestType.ALL -> ResultType.None
            }

            presenter.onWidgetClick("results", null, type)
        }
    }


    private fun initData(notStarted: Int, fail: Int, success: Int) {
        // For example, notStarted 2, fail 1 and success 3 give a maximum of 6, sectors of 1 and 3,
        // and a title quantity of 6. Only failed and passed get sectors, so not-started counts
        // only toward the maximum.
        val sum = (notStarted + fail + success).toFloat()
        itemView.findViewById<ArcSectorDiagram>(R.id.arc).setMaxCount(sum)
        itemView.findViewById<ArcSectorDiagram>(R.id.arc).setValues(arrayListOf(
                ArcSectorDiagram.SectorItem(itemView.context, R.color.wrong, fail.toFloat()),
                ArcSectorDiagram.SectorItem(itemView.context, R.color.correct, success.toFloat())
        ), true)

        // The type is read from the holder's actualData, not from the counts passed in. A type
        // outside the four listed leaves the title text as it was.
        when (actualData.type) {
            "trainings" -> {
                itemView.findViewById<TextView>(R.id.title).text = String.format("%s, %s", itemView.context.getString(R.string.common_courses_text), itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, sum.toInt(), sum.toInt()))
            }
            "tests" -> {
                itemView.findViewById<TextView>(R.id.title).text = String.format("%s, %s", itemView.context.getString(R.string.common_tests_text), itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, sum.toInt(), sum.toInt()))
            }
            "interviews" -> {
                itemView.findViewById<TextView>(R.id.title).text = String.format("%s, %s", itemView.context.getString(R.string.common_surveys_text), itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, sum.toInt(), sum.toInt()))
            }
            "all" -> {
                itemView.findViewById<TextView>(R.id.title).text = String.format("%s, %s", itemView.context.getString(R.string.myresults_stat_total_title_text), itemView.context.resources.getQuantityString(R.plurals.common_d_materials_text, sum.toInt(), sum.toInt()))
            }
        }
    }

    override fun refreshState(actualData: ResultData) {
        val success = actualData.amount.success
        val fail = actualData.amount.fail
        val notStarted = actualData.amount.notStarted
        initData(notStarted, fail, success)
        // Surveys hide the failed column and its divider. Every other type sets both back to
        // visible, so both branches set the state explicitly.
        when (testType) {
            TestType.INTERVIEWS -> {
                itemView.findViewById<FrameLayout>(R.id.failed).visibility = View.GONE
                itemView.findViewById<View>(R.id.optional_divider).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<FrameLayout>(R.id.failed).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.optional_divider).visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextView>(R.id.not_started_count).text = notStarted.toString()
        itemView.findViewById<TextView>(R.id.not_started_count).setColor(
                ContextCompat.getColor(itemView.context, R.color.highEmphasis), notStarted)
        itemView.findViewById<TextView>(R.id.failed_count).text = fail.toString()
        itemView.findViewById<TextView>(R.id.failed_count).setColor(
                ContextCompat.getColor(itemView.context, R.color.wrong), fail)
        itemView.findViewById<TextView>(R.id.passed_count).text = success.toString()
        itemView.findViewById<TextView>(R.id.passed_count).setColor(
                ContextCompat.getColor(itemView.context, R.color.correct), success)
    }

    /**
     * A zero count is drawn in the emptyStatusTests color instead of the category color, so fail 0
     * gets emptyStatusTests rather than wrong.
     */
    fun TextView.setColor(normalColor: Int, value: Int){
        this.setTextColor( if (value != 0) normalColor else ContextCompat.getColor(itemView.context, R.color.emptyStatusTests))
    }
}
