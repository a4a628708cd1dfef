/*
 * Shadow decorator using the app's down and up shadow drawables; by default no position ends a
 * group, so every item gets a down shadow.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.elberex.core.R

class ElberexGroupShadowDecorator(
        context: Context,
        groupProvider: (RecyclerView, Int) -> Boolean = { _, _ -> false }
) : ShadowItemDecorator(
        context,
        R.drawable.decorator_shadow_down,
        R.drawable.decorator_shadow_up,
        groupProvider
)
