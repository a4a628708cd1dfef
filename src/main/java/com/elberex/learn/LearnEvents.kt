package com.elberex.learn

import com.elberex.core.events.AppEvent

/**
 * Events the learn module fires on the app event bus.
 */
class LearnEvents {
    class TrainingOpened(val trainingId: Int) : AppEvent()
}
