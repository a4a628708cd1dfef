/*
 * Shows one training item as a course card in a MaterialViewDs. Tapping the card sends the item's
 * id to the presenter under the "training" target. refreshState fills in the card's name, two
 * statuses, stub and image from the item.
 */
package com.elberex.core.screens.profile.progress.learn

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.MaterialViewDs
import com.elberex.core.view.StatusTextView.StatusMaterial
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CoursesItemHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<TrainingItem, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    private val courseStub = ErrorDesc(R.color.stub, R.drawable.ic_material_stub)

    init {
        itemView.setOnClickListener {
            // actualData is read when the click happens, so the id sent is that of the item bound
            // most recently, not the one bound when the holder was created.
            presenter.onWidgetClick("training", actualData.id, null)
        }
    }

    override fun refreshState(actualData: TrainingItem) {
        // Entries with id -1 show no card.
        itemView.visibility = if (actualData.id != -1) View.VISIBLE else View.INVISIBLE
        if (actualData.id != -1) {
            val statuses: MutableList<StatusMaterial> = ArrayList()
            if (actualData.isNew == 1) statuses.add(StatusMaterial.NEW)
            else statuses.add(StatusMaterial.NONE)
            // Exactly one status has been added by this point, so a second NONE always follows. An
            // item with isNew 1 gets [NEW, NONE], and any other value gets [NONE, NONE].
            if (statuses.size < 2) statuses.add(StatusMaterial.NONE)
            itemView.findViewById<MaterialViewDs>(R.id.material_view).setMaterial(MaterialDataDs(
                    actualData.name,
                    "",
                    "",
                    statuses,
                    0,
                    0,
                    MaterialDataTypeDs.COURSE))
            itemView.findViewById<MaterialViewDs>(R.id.material_view).setErrorDesc(courseStub)
            itemView.findViewById<MaterialViewDs>(R.id.material_view).setImage(actualData.image)
        }
    }
}
