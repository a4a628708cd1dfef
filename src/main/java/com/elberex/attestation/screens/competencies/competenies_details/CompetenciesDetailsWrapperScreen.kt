/*
 * Decides which competency screen to open for a test, using a presenter, view and interactor taken
 * from the application assembly when the screen is built. getScreenClass asks the interactor about
 * the test id in the arguments and returns the matching screen class.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetenciesArguments
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.InnerScreen
import com.elberex.screens.Screen

class CompetenciesDetailsWrapperScreen : InnerScreen<AttestationAndroidRouter, CompetenciesDetailsWrapperPresenter, CompetenciesDetailsWrapperView, CompetenciesDetailsWrapperInteractor, CompetenciesArguments>(
    BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsWrapperPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsWrapperView::class.java),
    BaseApp.getApplication().assembly.getInstance(CompetenciesDetailsWrapperInteractor::class.java)
) {
    override fun getScreenClass(): Class<out Screen<*, *, *, *, *>?> {
        // A first attempt opens the details screen with its start button, and any later attempt
        // opens the result screen instead.
        return if (interactor.isFirstAttempt(arguments.id)) CompetenciesDetailsScreen::class.java
        else CompetenciesResultScreen::class.java
    }
}
