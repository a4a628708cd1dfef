/*
 * Shows the team home pager, with its title taken from the injected MyTeamModuleDescription.
 */
package com.elberex.myteam.screens.home

import com.elberex.core.screens.PagerAndroidView
import com.elberex.myteam.MyTeamModuleDescription
import javax.inject.Inject

class MyTeamHomeView @Inject constructor(
        private val moduleDescription: MyTeamModuleDescription
): PagerAndroidView<MyTeamHomePresenter>() {

    override fun getTitle(): String = moduleDescription.title
}
