/*
 * Interactor for the team home screen that holds only the injected tablet flag.
 */
package com.elberex.myteam.screens.home

import com.elberex.core.di.annotations.IsTablet
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class MyTeamHomeInteractor @Inject constructor(@IsTablet val isTablet: Boolean) : Interactor()
