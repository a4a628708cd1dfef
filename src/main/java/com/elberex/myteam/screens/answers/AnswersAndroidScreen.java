/*
 * Joins the answers presenter, view and interactor into one Screen, routed by the team router and
 * opened with an AnswersArgument.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class AnswersAndroidScreen extends Screen<MyTeamAndroidRouter, AnswersPresenter, AnswersView, AnswersInteractor, AnswersArgument> {

    @Inject
    public AnswersAndroidScreen(AnswersPresenter presenter, AnswersView view, AnswersInteractor interactor) {
        super(presenter, view, interactor);
    }
}
