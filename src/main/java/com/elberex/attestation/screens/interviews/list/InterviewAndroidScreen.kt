/*
 * Screen for the interview list; as an IsNewOwner it lets outside code attach an IsNewListener,
 * which it hands straight to the presenter.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class InterviewAndroidScreen @Inject constructor(
    presenter: InterviewPresenter,
    view: InterviewAndroidView,
    interactor: InterviewInteractor
) : Screen<AttestationAndroidRouter, InterviewPresenter, InterviewAndroidView, InterviewInteractor, ScreenArguments>(presenter, view, interactor), IsNewOwner {

    /**
     * Keeps no listener itself, so only the presenter holds and uses it.
     */
    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setListener(listener)
    }
}
