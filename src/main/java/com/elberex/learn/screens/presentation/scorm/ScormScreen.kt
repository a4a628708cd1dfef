/*
 * Binds the SCORM presenter, view and interactor, and lets the presenter decide when back is
 * allowed.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class ScormScreen @Inject constructor(
        presenter: ScormPresenter,
        view: ScormAndroidView,
        interactor: ScormInteractor
) : Screen<LearnAndroidRouter, ScormPresenter, ScormAndroidView, ScormInteractor, ScormArguments>(presenter, view, interactor) {
    /**
     * Starts closed, and ScormPresenter opens it outside the downloaded state and in back().
     */
    var canGoBack: Boolean = false

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return canGoBack
    }

}
