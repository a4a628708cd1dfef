/*
 * Pairs a value and a title with a color resource ID.
 */
package com.elberex.myteam.widgets

import android.support.annotation.ColorRes

class PartDescription(
    val value: String = "",
    val title: String = "",
    @ColorRes val color: Int = 0
)
