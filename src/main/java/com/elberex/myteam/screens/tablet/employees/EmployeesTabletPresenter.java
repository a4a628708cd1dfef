/*
 * Tablet dual-pane presenter for the employees screen that adds nothing to DualPanePresenter
 * beyond its type arguments.
 */
package com.elberex.myteam.screens.tablet.employees;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;

public class EmployeesTabletPresenter extends DualPanePresenter<MyTeamAndroidRouter, EmployeesTabletView, Interactor, ScreenArguments> {
}
