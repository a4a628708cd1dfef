/*
 * Binds the training group of the progress widget. A tap on the group asks the presenter to open
 * the "training" target with no item id. Each new TrainingData replaces the course list in the
 * CoursesAdapter that createAdapter builds.
 */
package com.elberex.core.screens.profile.progress.learn

import android.view.View
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.learn.adapter.CoursesAdapter
import com.elberex.core.view.results_widget.TrainingData

class CourseHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : WidgetGroupHolder<CoursesAdapter, TrainingData>(view, presenter) {

    override fun onWidgetClick() {
        presenter.onWidgetClick("training", null, null)
    }

    override fun setItems(items: TrainingData) {
        adapter.data = items.trainings
    }

    override fun createAdapter(): CoursesAdapter {
        return CoursesAdapter(presenter)
    }
}
