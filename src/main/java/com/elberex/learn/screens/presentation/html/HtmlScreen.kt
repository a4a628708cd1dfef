/*
 * Wires the HTML presenter, view and interactor into a screen and passes back presses to the
 * presenter.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class HtmlScreen @Inject constructor(
        presenter: HtmlPresenter,
        view: HtmlAndroidView,
        interactor: HtmlInteractor
) : Screen<LearnAndroidRouter, HtmlPresenter, HtmlAndroidView, HtmlInteractor, HtmlArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        // The presenter is told first, but the base rule still decides whether navigation happens.
        presenter.onBackPressed()
        return super.canGoBack()
    }

}
