package com.elberex.myteam.data

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

/**
 * The stub picture of a header: background colour, corner radius in dp and icon.
 */
class ImageAttr(
    @ColorRes val colorRes: Int,
    val radiusDp: Int,
    @DrawableRes val drawableRes: Int
)
