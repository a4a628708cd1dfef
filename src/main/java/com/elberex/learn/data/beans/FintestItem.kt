/*
 * Mutable holder for one test entry; the constructor sets the figures, while state, time, order,
 * hasImages and settings are assigned afterwards and start as LOCKED, -1, 0, false and null.
 */
package com.elberex.learn.data.beans

import com.elberex.core.data.common.TestSettings
import com.elberex.learn.data.beans.downloadable.SectionState

class FintestItem(
        var title: String = "",
        var points: Int = 0,
        var maxPoints: Int = 0,
        var attempts: Int = 0,
        var maxAttempts: Int = 0,
        var success: Int = 0,
        var persentTest: Int = 0,
        var available: Boolean = false,
        var id: Int = -1,
) {
    var state: SectionState = SectionState.LOCKED
    var time: Int = -1
    var order: Int = 0
    var hasImages: Boolean = false
    var settings: TestSettings? = null
}
