package com.elberex.core.screens

/**
 * Receives a page's count of new items, so the pager can mark that page's tab.
 */
interface IsNewListener {
    fun isNewChanged(position: Int, isNewCount: Int)
}
