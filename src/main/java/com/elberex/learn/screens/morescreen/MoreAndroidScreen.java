/*
 * Builds the More screen by injection, combining its presenter, view and interactor under the
 * learn router with MoreScreenArguments.
 */
package com.elberex.learn.screens.morescreen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class MoreAndroidScreen extends Screen<
        LearnAndroidRouter,
        MorePresenter,
        MoreAndroidView,
        MoreInteractor,
        MoreScreenArguments> {

    @Inject
    public MoreAndroidScreen(MorePresenter presenter, MoreAndroidView view, MoreInteractor interactor) {
        super(presenter, view, interactor);
    }
}
