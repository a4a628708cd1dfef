/*
 * Android view for the discover video. It reuses the base video view with its logo controller and
 * HTTP cache proxy, locks the activity to sensor landscape once shown, and lets the presenter
 * close the screen through the activity's back handling.
 */
package com.elberex.discover.screens.video_screen

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import com.danikula.videocache.HttpProxyCacheServer
import com.elberex.core.view.LogoController
import com.elberex.learn.screens.base_video.BaseVideoView
import javax.inject.Inject

class DiscoverVideoAndroidView @Inject constructor(
    logoController: LogoController,
    cacheServer: HttpProxyCacheServer
) : BaseVideoView<DiscoverVideoPresenter>(logoController, cacheServer) {

    override fun showed() {
        super.showed()
        // This runs after super.showed(), so the base setup comes first. Sensor landscape still
        // lets the device turn between both landscape sides.
        activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Вызывается из презентера
     */
    fun back() {
        activity.onBackPressed()
    }
}
