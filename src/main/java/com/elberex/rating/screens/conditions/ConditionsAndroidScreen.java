/*
 * Joins ConditionsPresenter, ConditionsView and ConditionsInteractor into one Screen under
 * RatingAndroidRouter, typed by ConditionsArguments; it adds no behavior of its own.
 */
package com.elberex.rating.screens.conditions;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The conditions of a rating: how its points are earned.
 */
public class ConditionsAndroidScreen extends Screen<RatingAndroidRouter, ConditionsPresenter, ConditionsView, ConditionsInteractor, ConditionsArguments> {

    @Inject
    public ConditionsAndroidScreen(ConditionsPresenter presenter, ConditionsView view, ConditionsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
