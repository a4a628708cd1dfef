/*
 * Builds the overlay from its injected presenter and view and a plain Interactor, because the
 * presenter uses only its router and arguments.
 */
package com.elberex.myteam.screens.fabs

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class FabsScreen @Inject constructor(
        presenter: FabsPresenter,
        view: FabsAndroidView,
        interactor: Interactor
) : Screen<MyTeamAndroidRouter, FabsPresenter, FabsAndroidView, Interactor, FabsArg>(presenter, view, interactor)
