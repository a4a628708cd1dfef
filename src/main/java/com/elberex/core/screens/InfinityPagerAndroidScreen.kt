/*
 * A screen type with no behavior of its own that requires its view to be an InfinityPagerView,
 * with the presenter typed against that same view. The presenter, view and interactor go to Screen
 * unchanged.
 */
package com.elberex.core.screens

import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

open class InfinityPagerAndroidScreen<ROUTER : RouterWrapper, PRESENTER : Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>, VIEW : InfinityPagerView<PRESENTER>, INTERACTOR : Interactor, ARGUMENTS : ScreenArguments> (
    presenter: PRESENTER, view: VIEW, interactor: INTERACTOR) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>(presenter, view, interactor)
