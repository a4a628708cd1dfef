package com.elberex.core.app

import android.content.Intent

import com.elberex.screens.android.app.activity.LauncherActivity

class RestartIntent : Intent(BaseApp.getApplication(), LauncherActivity::class.java) {
    init {
        // The old task is cleared, so the app starts over from the launcher.
        flags = FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
    }
}
