/*
 * Adds no behaviour; it only fixes the router, view, interactor and argument types for the home
 * screen.
 */
package com.elberex.myteam.screens.home

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

class MyTeamHomePresenter : Presenter<MyTeamAndroidRouter, MyTeamHomeView, MyTeamHomeInteractor, ScreenArguments>()
