package com.elberex.core.view.decorators

import android.support.annotation.Px

/**
 * Gap between the badges of a horizontal strip.
 */
class DividerItemDecorator(@Px space: Int) : SpaceItemDecoration(space)
