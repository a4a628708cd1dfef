/*
 * Declares the profile navigation targets as abstract start methods for a concrete router over the
 * shared Router; some take the id, user id or result type their screen needs.
 */
package com.elberex.core.screens.profile

import com.elberex.core.data.ResultType
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen

abstract class BaseProfileAndroidRouter(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {
    abstract fun startProfileSettingsScreen()
    abstract fun startTrainingDetails(id: Int)
    abstract fun startRatingScreen()
    abstract fun startProfileRewardsScreen(userId: Int)
    abstract fun startResultsScreen(type: ResultType)
    abstract fun startDownloadsScreen()
    abstract fun startMessages()
}
