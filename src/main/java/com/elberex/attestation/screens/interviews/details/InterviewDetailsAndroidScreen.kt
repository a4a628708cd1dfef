/*
 * Screen for one interview's details, assembled from injected parts and opened with
 * InterviewDetailsArguments.
 */
package com.elberex.attestation.screens.interviews.details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Holds no logic of its own; everything lives in the presenter, view and interactor.
 */
class InterviewDetailsAndroidScreen @Inject constructor(
    presenter: InterviewDetailsPresenter,
    view: InterviewDetailsAndroidView,
    interactor: InterviewDetailsInteractor
) : Screen<AttestationAndroidRouter, InterviewDetailsPresenter, InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments>(presenter, view, interactor)
