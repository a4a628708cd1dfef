/*
 * Wraps the employee details screen and links its empty-state placeholder to the floating action
 * button. The button appears only while content is shown and the interactor reports achievements
 * as enabled.
 */
package com.elberex.myteam.screens.employee_details;

import com.elberex.screens.Screen;

import javax.inject.Inject;

public class EmployeeDetailsScreen extends Screen {
    @Inject
    EmployeeDetailsScreen(EmployeeDetailsPresenter presenter,
                          EmployeeDetailsView view,
                          MyTeamMainInteractor interactor) {
        super(presenter, view, interactor);
    }

    public void hideEmptyView() {
        ((EmployeeDetailsView) getView()).hideEmptyView();
        if (((MyTeamMainInteractor) getInteractor()).isAchievementsEnabled()) {
            ((EmployeeDetailsView) getView()).showFab();
        }
    }

    /**
     * Hides the button whatever the interactor reports, so it never sits over the placeholder.
     */
    public void showEmptyView() {
        ((EmployeeDetailsView) getView()).showEmptyView();
        ((EmployeeDetailsView) getView()).hideFab();
    }

}
