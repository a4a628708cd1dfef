/*
 * Callbacks a presenter provides to react to tag picks and filter clearing.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import com.elberex.learn.data.beans.Tag

interface TagListener {

    fun onTagClick(tag: Tag)
    fun onClearFilterClick()

}
