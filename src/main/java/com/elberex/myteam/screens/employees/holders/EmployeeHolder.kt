/*
 * Fills one employee row with a progress arc of failed and passed materials, the name, a
 * passed-of-total count, the selection state and an optional last-active date. refreshState
 * redraws the row from each bean it is given, and a click on the row sends the holder's current
 * data to the presenter.
 */
package com.elberex.myteam.screens.employees.holders

import android.view.View
import android.widget.TextView

import com.elberex.core.view.ArcSectorDiagram
import com.elberex.myteam.R
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.screens.employees.EmployeesPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Холдер сотрудника
 */
class EmployeeHolder(itemView: View, presenter: EmployeesPresenter) : ScreenViewHolder<EmployeeListBean, EmployeesPresenter>(itemView, presenter) {
    private val diagram = itemView.findViewById(R.id.diagram) as ArcSectorDiagram
    private val name = itemView.findViewById(R.id.name) as TextView
    private val countOfTrainings = itemView.findViewById(R.id.count) as TextView
    private val activeDate = itemView.findViewById(R.id.best_turn_date) as TextView

    init {
        //Подписываемся на нажатие на записи
        itemView.setOnClickListener { this.presenter.onEmployeeClick(actualData) }
    }

    override fun refreshState(employee: EmployeeListBean) {
        val str = itemView.resources.getString(R.string.myteam_usr_crses_prgrs_pass_text, employee.totalPassedMaterials, employee.totalMaterials)
        diagram.setMaxCount(employee.totalMaterials.toFloat())
        // With zero total materials both sectors get 0, so no progress is drawn. With total 10,
        // passed 6 and failed 2, the max is 10 and the sectors are 2 and 6.
        val showDiagram = employee.totalMaterials > 0
        val failed = ArcSectorDiagram.SectorItem(itemView.context, R.color.wrong, if (showDiagram) employee.totalFailedMaterials.toFloat() else 0f)
        val success = ArcSectorDiagram.SectorItem(itemView.context, R.color.correct, if (showDiagram) employee.totalPassedMaterials.toFloat() else 0f)
        diagram.setValues(arrayListOf(failed, success), false)

        name.text = employee.name
        countOfTrainings.text = str

        // Selection is set from the presenter on every refresh, so a row never keeps the previous
        // bean's state.
        itemView.isSelected = presenter.isItemSelected(employee.id)

        // Both branches set visibility, so a row without a date hides any earlier one.
        if (employee.lastActiveDate != null) {
            activeDate.visibility = View.VISIBLE
            activeDate.text = employee.lastActiveDate
        } else {
            activeDate.visibility = View.GONE
        }


    }
}
