/*
 * Screen for a test's details, built from an injected presenter, view and interactor and opened
 * with TestDetailsArguments.
 */
package com.elberex.attestation.screens.tests.details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class TestDetailsAndroidScreen @Inject constructor(
    presenter: TestDetailsPresenter,
    view: TestDetailsAndroidView,
    interactor: TestDetailsInteractor
) : Screen<AttestationAndroidRouter, TestDetailsPresenter, TestDetailsAndroidView, TestDetailsInteractor, TestDetailsArguments>(presenter, view, interactor)
