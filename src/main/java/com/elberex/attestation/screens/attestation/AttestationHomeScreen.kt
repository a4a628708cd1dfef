/*
 * Builds the attestation home pager and picks its tabs from the presenter's competencies check.
 * Tests and interviews are always present, and the competencies list is added as a third tab only
 * when that module is available. The tab index constants mirror the order of the returned screen
 * classes. The matching view switches tabs by screen class instead of by index.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.competencies.competencies_list.CompetenciesListScreen
import com.elberex.attestation.screens.interviews.list.InterviewAndroidScreen
import com.elberex.attestation.screens.tests.list.TestsScreen
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class AttestationHomeScreen @Inject constructor(
    presenter: AttestationHomePresenter,
    view: AttestationHomeView,
    interactor: Interactor
) : PagerAndroidScreen<AttestationAndroidRouter, AttestationHomePresenter, AttestationHomeView, Interactor, ScreenArguments>(presenter, view, interactor) {

    /**
     * These are tab indices in the order getScreenClasses returns. competenciesPosition 2 only
     * points at a real tab when the array has three entries.
     */
    companion object {
        const val testPosition = 0
        const val surveyPosition = 1
        const val competenciesPosition = 2
    }

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> {
        // The check runs on every call. For example, with the module unavailable the result has
        // two elements, indices 0 and 1, and index 2 is out of range.
        return if (presenter.isCompetenciesAvailable()) {
            return arrayOf(
                TestsScreen::class.java,
                InterviewAndroidScreen::class.java,
                CompetenciesListScreen::class.java
            )
        } else {
            return arrayOf(
                TestsScreen::class.java,
                InterviewAndroidScreen::class.java
            )
        }
    }
}
