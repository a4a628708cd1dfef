/*
 * A callback with no arguments, asking its implementer to update an item.
 */
package com.elberex.core.utils

interface OnRewardClickListener {
    fun updateItem()
}
