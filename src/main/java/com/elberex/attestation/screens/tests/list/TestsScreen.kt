/*
 * Screen for the tests list, built on the AttestationMain presenter, view and interactor with
 * plain ScreenArguments; as an IsNewOwner it hands an attached IsNewListener to the presenter.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class TestsScreen @Inject constructor(
    presenter: AttestationMainPresenter,
    view: AttestationMainAndroidView,
    interactor: AttestationMainInteractor
) : Screen<AttestationAndroidRouter, AttestationMainPresenter, AttestationMainAndroidView, AttestationMainInteractor, ScreenArguments>(presenter, view, interactor), IsNewOwner {

    /**
     * Keeps no reference to the listener itself.
     */
    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setListener(listener)
    }
}
