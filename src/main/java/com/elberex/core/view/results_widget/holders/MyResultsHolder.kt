/*
 * Group holder for the results widget: it builds a MyResultsAdapter sharing its presenter and
 * passes each new WidgetList of ResultData to that adapter, which redraws. A tap on the whole
 * widget is reported as a "results" click with no extra arguments.
 */
package com.elberex.core.view.results_widget.holders

import android.view.View
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.adapter.MyResultsAdapter

open class MyResultsHolder(view: View, presenter: BaseProfileMainPresenter<*,*,*,*,*>) : WidgetGroupHolder<MyResultsAdapter, WidgetList<ResultData>>(view, presenter) {

    override fun onWidgetClick() {
        presenter.onWidgetClick("results", null, null)
    }

    override fun setItems(items: WidgetList<ResultData>) {
        adapter.items = items
    }

    override fun createAdapter(): MyResultsAdapter {
        return MyResultsAdapter(presenter)
    }
}
