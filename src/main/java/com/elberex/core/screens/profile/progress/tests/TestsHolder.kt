/*
 * Makes the group for tests. It builds a TestsAdapter, passes it the tests array from TestData and
 * reports a group click as "test" with no id, unlike row clicks.
 */
package com.elberex.core.screens.profile.progress.tests

import android.view.View
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.TestData

class TestsHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : WidgetGroupHolder<TestsAdapter, TestData>(view, presenter) {
    override fun setItems(items: TestData) {
        adapter.tests = items.tests
    }

    override fun createAdapter(): TestsAdapter {
        return TestsAdapter(presenter)
    }

    override fun onWidgetClick() {
        presenter.onWidgetClick("test")
    }
}
