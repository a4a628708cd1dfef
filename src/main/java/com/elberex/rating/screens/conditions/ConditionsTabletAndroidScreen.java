package com.elberex.rating.screens.conditions;

import javax.inject.Inject;

/**
 * The conditions opened over the tablet's dual pane; the same parts as on a phone.
 */
public class ConditionsTabletAndroidScreen extends ConditionsAndroidScreen {

    @Inject
    public ConditionsTabletAndroidScreen(ConditionsPresenter presenter, ConditionsView view, ConditionsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
