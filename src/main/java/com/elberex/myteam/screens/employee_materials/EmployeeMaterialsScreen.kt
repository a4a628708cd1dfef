/*
 * Joins the employee-materials presenter, view and interactor into a Screen, routed by the team
 * router and opened with EmployeeMaterialsArg.
 */
package com.elberex.myteam.screens.employee_materials

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class EmployeeMaterialsScreen @Inject constructor(
    presenter: EmployeeMaterialsPresenter,
    view: EmployeeMaterialsView,
    interactor: EmployeeMaterialsInteractor
) : Screen<MyTeamAndroidRouter, EmployeeMaterialsPresenter, EmployeeMaterialsView, EmployeeMaterialsInteractor, EmployeeMaterialsArg>(presenter, view, interactor)
