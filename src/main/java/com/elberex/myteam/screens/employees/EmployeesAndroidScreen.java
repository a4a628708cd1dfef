/*
 * Builds the employees list screen from its injected presenter, view and interactor, and adds one
 * entry point that turns search handling back on.
 */
package com.elberex.myteam.screens.employees;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class EmployeesAndroidScreen extends Screen<MyTeamAndroidRouter, EmployeesPresenter, EmployeesView, EmployeesInteractor, ScreenArguments> {

    @Inject
    public EmployeesAndroidScreen(EmployeesPresenter presenter,
                                  EmployeesView view,
                                  EmployeesInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Clears the presenter's search lock so that query text changes update the list again.
     */
    public void unlockSearch() {
        getPresenter().searchUnlocked();
    }
}
