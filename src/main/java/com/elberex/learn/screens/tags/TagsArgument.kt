/*
 * Holds a category id and a callback taking the picked tag name.
 */
package com.elberex.learn.screens.tags

import com.elberex.screens.ScreenArguments

class TagsArgument(
    val categoryId: Int,
    val callback: (String?) -> Unit
) : ScreenArguments
