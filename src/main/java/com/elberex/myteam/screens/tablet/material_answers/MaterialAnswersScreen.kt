/*
 * Joins an employee-materials list on the left and an answers screen on the right into one
 * dual-pane screen. Its presenter, view and interactor are taken from the application's assembly
 * rather than injected. Arguments are routed by type: EmployeeMaterialsArg goes to the left pane,
 * AnswersArgument goes to the right pane, and any other type reaches only the base class.
 * construct builds the base and both panes before it wires the left pane's list view to report
 * empty and non-empty states to this screen's view. That wiring depends on the left view being an
 * ElberexListView.
 */
package com.elberex.myteam.screens.tablet.material_answers

import com.elberex.core.app.BaseApp
import com.elberex.core.screens.ElberexListView
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.answers.AnswersAndroidScreen
import com.elberex.myteam.screens.answers.AnswersArgument
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsArg
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsScreen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor

class MaterialAnswersScreen: DualPaneScreen<MyTeamAndroidRouter,MaterialAnswersPresenter,MaterialAnswersView,Interactor, ScreenArguments>(
    BaseApp.getApplication().assembly.getInstance(MaterialAnswersPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(MaterialAnswersView::class.java),
    BaseApp.getApplication().assembly.getInstance(Interactor::class.java)
) {
    override fun setArguments(args: ScreenArguments) {
        super.setArguments(args)
        if (args is EmployeeMaterialsArg) {
            left.setArguments(args)
        } else if (args is AnswersArgument) {
            right.setArguments(args)
        }
    }

    override fun getLeftScreenClass(): Class<EmployeeMaterialsScreen> {
        return EmployeeMaterialsScreen::class.java
    }

    override fun getRightScreenClass(): Class<AnswersAndroidScreen> {
        return AnswersAndroidScreen::class.java
    }

    override fun construct() {
        super.construct()
        left.construct()
        right.construct()

        (left.view as ElberexListView<*, *>).registerEmptyListener(view)

    }
}
