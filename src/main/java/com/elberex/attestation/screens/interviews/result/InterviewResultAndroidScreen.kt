/*
 * Screen for the interview result, paired with the plain base Interactor and opened with the
 * interview's name in InterviewResultArguments.
 */
package com.elberex.attestation.screens.interviews.result

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class InterviewResultAndroidScreen @Inject constructor(
    presenter: InterviewResultPresenter,
    view: InterviewResultAndroidView,
    interactor: Interactor
) : Screen<AttestationAndroidRouter, InterviewResultPresenter, InterviewResultAndroidView, Interactor, InterviewResultArguments>(presenter, view, interactor)
