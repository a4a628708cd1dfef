/*
 * Binds one material row: a two-sector arc diagram of failed and passed counts, a title with a
 * type prefix, and a caption of passed out of total. The click listener is set once in init and
 * forwards whatever bean is bound at click time to the presenter. refreshState redraws every view
 * on each rebind, including the selected state the presenter reports.
 */
package com.elberex.myteam.screens.materials.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.screens.materials.MaterialsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

internal class MaterialsHolder(itemView: View, presenter: MaterialsPresenter) : ScreenViewHolder<MaterialListBean, MaterialsPresenter>(itemView, presenter) {

    private val diagram: ArcSectorDiagram = itemView.findViewById(R.id.diagram)
    private val titleTraining: TextView = itemView.findViewById(R.id.title_training)
    private val totalEmployees: TextView = itemView.findViewById(R.id.count_employees)

    init {
        itemView.setOnClickListener {
            // actualData is read when the click happens rather than captured here, so a reused
            // holder reports the item it currently shows.
            this.presenter.onMaterialClick(actualData)
        }
    }

    override fun refreshState(material: MaterialListBean) {
        val all = material.allCount
        val fraction = itemView.context.resources.getString(R.string.myteam_cource_all_usrs_passed_text, material.passed, all)
        itemView.isSelected = presenter.isMaterialSelected(material)
        // With an allCount of zero both sectors get 0. For example, allCount 10, failed 3 and
        // passed 5 draws sectors of 3 and 5 against a maximum of 10.
        val animated = all > 0
        diagram.setMaxCount(all.toFloat())
        diagram.setValues(arrayListOf(ArcSectorDiagram.SectorItem(itemView.context, R.color.wrong, if (animated) material.failed.toFloat() else 0f),
                ArcSectorDiagram.SectorItem(itemView.context, R.color.correct, if (animated) material.passed.toFloat() else 0f)), smoothDrawing = false)

        // A type string not listed here gives an empty prefix, so the title starts with the
        // separating space.
        val typePrefix: String = when (material.type) {
            "events" -> itemView.context.resources.getString(R.string.common_event_prefix_text)
            "tests" -> itemView.context.resources.getString(R.string.myteam_test_prefix_text)
            "interviews" -> itemView.context.resources.getString(R.string.myteam_survey_prefix_text)
            "trainings" -> itemView.context.resources.getString(R.string.myteam_course_prefix_text)
            else -> ""
        }

        titleTraining.text = String.format(Locale.getDefault(), "%s %s", typePrefix, material.name)

        totalEmployees.text = fraction
    }
}
