/*
 * Builds the team home screen as a pager with two child screens, employees first and materials
 * second. The interactor's isTablet flag picks between the tablet and phone versions of each
 * screen.
 */
package com.elberex.myteam.screens.home

import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.myteam.screens.employees.EmployeesAndroidScreen
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen
import com.elberex.myteam.screens.tablet.employees.EmployeesAndroidTabletScreen
import com.elberex.myteam.screens.tablet.materials.MaterialAndroidTabletScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class MyTeamHomeScreen @Inject constructor(
    presenter: MyTeamHomePresenter,
    view: MyTeamHomeView,
    interactor: MyTeamHomeInteractor
) : PagerAndroidScreen<MyTeamAndroidRouter, MyTeamHomePresenter, MyTeamHomeView, MyTeamHomeInteractor, ScreenArguments>(presenter, view, interactor) {

    /**
     * Employees come first in both versions, and setArguments below passes employee details to the
     * page at index 0.
     */
    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> =
        if (interactor.isTablet)
            arrayOf(
                EmployeesAndroidTabletScreen::class.java,
                MaterialAndroidTabletScreen::class.java
            )
        else
            arrayOf(
                EmployeesAndroidScreen::class.java,
                MaterialsAndroidScreen::class.java
            )

    /**
     * Only an EmployeeDetailsArgument is passed on. Opening home with an employee's details
     * therefore hands them to the first page, while any other argument, or null, stays with this
     * screen alone.
     */
    override fun setArguments(args: ScreenArguments?) {
        super.setArguments(args)
        if (arguments is EmployeeDetailsArgument)
            (getScreens()[0] as Screen<*, *, *, *, ScreenArguments>).setArguments(arguments)
    }
}
