/*
 * Binds one Test to material_view. From the test's flags it builds a status list, an under-check
 * subtitle and the stub colour and icon. A row click sends "test" with the id of the test bound
 * last.
 */
package com.elberex.core.screens.profile.progress.tests

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.Test
import com.elberex.screens.android.screen.list.ScreenViewHolder
import kotlinx.android.synthetic.main.material_holder_ds.view.*

class TestHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<Test, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    // These three descriptors differ only in colour, apart from the checking icon, and
    // refreshState picks one of them on each bind.
    private val testErrorDesc: ErrorDesc = ErrorDesc(R.color.primary, R.drawable.ic_test_stub)
    private val testSuccessErrorDesc: ErrorDesc = ErrorDesc(R.color.correct, R.drawable.ic_test_stub)
    private val checkingErrorDesc: ErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)

    init {
        // actualData is read when the click happens, so the id belongs to the latest bound test,
        // even after the holder is recycled.
        itemView.setOnClickListener {
            presenter.onWidgetClick("test", actualData.id)
        }
    }

    override fun refreshState(test: Test) {
        val statuses: ArrayList<StatusTextView.StatusMaterial> = arrayListOf()

        // The first slot shows NEW, which wins over PROCESSED. Example: isNew=1 with isChecked=1
        // gives NEW.
        if (test.isNew == 1) {
            statuses.add(StatusTextView.StatusMaterial.NEW)
        } else if (test.isChecked == 1) {
            statuses.add(StatusTextView.StatusMaterial.PROCESSED)
        } else {
            statuses.add(StatusTextView.StatusMaterial.NONE)
        }

        // The second slot is always added, so the list holds exactly two entries. A completed test
        // that is still under check (completed=1, isChecking=1) gets NONE here.
        if (test.completed == 1 && test.isChecking == 0) {
            statuses.add(StatusTextView.StatusMaterial.SUCCESS)
        } else {
            statuses.add(StatusTextView.StatusMaterial.NONE)
        }

        // The third argument carries the under-check text only while isChecking is 1, and is empty
        // otherwise.
        val testDs = MaterialDataDs(test.name, "",
                if (test.isChecking == 1) string(R.string.common_test_results_under_check_text) else "",
                statuses,
                0,
                0,
                MaterialDataTypeDs.TESTS)
        itemView.material_view.setMaterial(testDs)
        // Checking takes priority over completion, so completed=1 with isChecking=1 shows the
        // checking stub.
        if (test.isChecking == 1) {
            itemView.material_view.setErrorDesc(checkingErrorDesc)
        } else {
            if (test.completed == 1) {
                itemView.material_view.setErrorDesc(testSuccessErrorDesc)
            } else {
                itemView.material_view.setErrorDesc(testErrorDesc)
            }
        }
        itemView.material_view.setImage(null)
    }
}
