/*
 * Turns taps on the overlay into router calls: close goes back, and warn and award open reward
 * screens for the user id taken from FabsArg.
 */
package com.elberex.myteam.screens.fabs

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class FabsPresenter : Presenter<MyTeamAndroidRouter, FabsAndroidView, Interactor, FabsArg>() {

    public fun onCloseClick() {
        router.back()
    }

    fun onWarnClick() {
        router.startFineRewards(arguments.userId)
    }

    fun onAwardClick() {
        router.startAssignRewards(arguments.userId)
    }
}
