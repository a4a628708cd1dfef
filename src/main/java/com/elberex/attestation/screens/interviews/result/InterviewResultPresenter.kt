/*
 * Puts the interview name from the arguments on screen once the view exists, and sends the end
 * button back to the home screen.
 */
package com.elberex.attestation.screens.interviews.result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class InterviewResultPresenter : Presenter<AttestationAndroidRouter, InterviewResultAndroidView, Interactor, InterviewResultArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        view.setName(arguments.name)
    }

    fun onEndClick() {
        router.goBackToHome()
    }
}
